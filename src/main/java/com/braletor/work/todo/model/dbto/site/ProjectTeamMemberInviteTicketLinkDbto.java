/*
 * Records a link produced from a team-member invite ticket. It holds the project and team the link
 * concerns, the inviting user, the ticket string and the user who made the link. The class extends
 * AbstractSiteDbto but declares no table or column mappings and no methods of its own, so it only
 * shapes data.
 */
package com.braletor.work.todo.model.dbto.site;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;

/**
 * projectId is the only field declared as a foreign key, pointing to ProjectDbto. teamId and
 * inviterUserId carry only ReferDbtoById references, to ProjectTeamDbto and UserDbto respectively,
 * while ticket and linkUserId carry no reference at all. ticket is a free string, and no
 * annotation ties it to the invite ticket table's unique key column.
 */
@CodeStandardVariableDeclareSingleWord(word = "projectTeamMemberInviteTicketLink", comment = "ProjectTeamMemberInviteTicketLink")
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "team", comment = "团队"),
        @VariableDeclareWord(word = "member", comment = "成员"),
        @VariableDeclareWord(word = "invite", comment = "邀请"),
        @VariableDeclareWord(word = "ticket", comment = "链接"),
        @VariableDeclareWord(word = "link", comment = "连接"),
})
@DbtoClassFlag(value = "项目中的团队的成员邀请ticket 产生的要求链接", describe = "项目中的团队的成员邀请ticket 产生的要求链接")
public class ProjectTeamMemberInviteTicketLinkDbto extends AbstractSiteDbto<ProjectTeamMemberInviteTicketLinkDbto> {

    /**
     * 根据teamId 冗余的项目id
     */
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "根据teamId 冗余的项目id")
    @DbtoFieldFlag(value = "根据teamId 冗余的项目id", describe = "用于标识根据teamId 冗余的项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;
    /**
     * 团队id
     */
    @CodeStandardVariableDeclareSingleWord(word = "teamId", comment = "团队id")
    @DbtoFieldFlag(value = "团队id", describe = "用于标识团队id")
    @ReferDbtoById(dbtoClass = ProjectTeamDbto.class)
    private Long teamId;

    /**
     * 执行邀请事件的用户id
     */
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "inviter", comment = "邀请"),
            @VariableDeclareWord(word = "user", comment = "用户")})
    @DbtoFieldFlag(value = "执行邀请事件的用户id", describe = "用于标识执行邀请事件的用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long inviterUserId;
    /**
     * 邀请码
     */
    @CodeStandardVariableDeclareSingleWord(word = "ticket", comment = "邀请码")
    @DbtoFieldFlag(value = "邀请码", describe = "用于标识邀请码")
    private String ticket;

    /**
     * 链接的用户id
     */
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "link", comment = "连接"),
            @VariableDeclareWord(word = "user", comment = "用户")})
    @DbtoFieldFlag(value = "链接的用户id", describe = "用于标识链接的用户id")
    private Long linkUserId;

}
