package com.braletor.work.todo.model.dbto.site;

import com.braletor.framework.model.dao.style5.AbstractSiteDbto;

/**
 * 项目组成员 邀请客户记录
 */
public class ProjectTeamMemberInviteUserRecordDbto extends AbstractSiteDbto<ProjectTeamMemberInviteUserRecordDbto> {
    /**
     * 项目id
     */
    private Long projectId;
    /**
     * 项目组id
     */
    private Long teamId;
    /**
     * 被邀请人用户id
     */
    private Long inviteeUserId;
    /**
     * 邀请人用户id
     */
    private Long inviterUserId;
}
