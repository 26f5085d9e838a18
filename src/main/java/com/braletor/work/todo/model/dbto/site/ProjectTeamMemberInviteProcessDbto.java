/*
 * Maps one row of t_project_team_member_invite_process: a single user taking up an invitation
 * ticket, with separate acceptance states for the inviter and the invitee.
 * createAcceptByTicketInviteeUser builds the row from a ticket. The inviter side starts as judge
 * or accept depending on the ticket, and the invitee side starts as accept.
 * ifBothInviterAndInviteeAccept combines the two per-side status checks. linkMemberId is left
 * unset by the factory and is assigned only through its setter.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;
import com.braletor.work.todo.model.status.project.ProjectTeamMemberInviteAcceptStatus;

import java.util.Optional;

@TableName("t_project_team_member_invite_process")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "team", comment = "团队"),
        @VariableDeclareWord(word = "member", comment = "成员"),
        @VariableDeclareWord(word = "invite", comment = "邀请"),
        @VariableDeclareWord(word = "process", comment = "流程")
})
@DbtoClassFlag(value = "项目团队成员邀请流程", describe = "项目团队成员邀请流程")
public class ProjectTeamMemberInviteProcessDbto extends AbstractSiteDbto<ProjectTeamMemberInviteProcessDbto> implements MapperOwnerUserFlag {

    // Id of the invitation ticket this row answers; the factory copies it from ticket.getId().
    @TableField(value = "f_ticket_id")
    @Column(name = "f_ticket_id", isNull = false, comment = "邀请用户的记录")
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "ticketId", comment = "邀请用户的记录")
    @DbtoFieldFlag(value = "邀请用户的记录", describe = "用于标识邀请用户的记录")
    private Long ticketId;

    // Id of the user who took up the invitation. showOwnerUserId returns this value, so the
    // invitee, not the inviter, owns the row.
    @TableField(value = "f_invitee_user_id")
    @Column(name = "f_invitee_user_id", isNull = false, comment = "被邀请的用户id")
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "invite", comment = "邀请"),
            @VariableDeclareWord(word = "user", comment = "用户")
    })
    @DbtoFieldFlag(value = "被邀请的用户id", describe = "用于标识被邀请的用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long inviteeUserId;

    // Inviter side's acceptance state, saved as the enum's text in a VARCHAR column.
    @TableField(value = "f_inviter_status")
    @Column(name = "f_inviter_status", isNull = false, comment = "推荐人的状态", type = MySqlTypeConstant.VARCHAR)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "invite", comment = "邀请"),
            @VariableDeclareWord(word = "status", comment = "状态")
    })
    @DbtoFieldFlag(value = "推荐人的状态", describe = "用于标识推荐人的状态")
    private ProjectTeamMemberInviteAcceptStatus inviterStatus;

    // Invitee side's acceptance state, also stored as text; the factory sets it to accept.
    @TableField(value = "f_invitee_status")
    @Column(name = "f_invitee_status", isNull = false, comment = "被推荐人的状态", type = MySqlTypeConstant.VARCHAR)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "invitee", comment = "被邀请"),
            @VariableDeclareWord(word = "status", comment = "状态")
    })
    @DbtoFieldFlag(value = "被推荐人的状态", describe = "用于标识被推荐人的状态")
    private ProjectTeamMemberInviteAcceptStatus inviteeStatus;

    // Member row this process links to; only setLinkMemberId assigns it, so it stays null on rows
    // made by the factory.
    @TableField(value = "f_link_member_id")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "link", comment = "链接"),
            @VariableDeclareWord(word = "member", comment = "成员")
    })
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "linkMember", comment = "成功链接的成员id")
    @DbtoFieldFlag(value = "成功链接的成员id", describe = "用于标识成功链接的成员id")
    private Long linkMemberId;

    // The ticket decides the inviter status: it starts at judge when
    // ticket.ifInviterJudgeOrAccept() is true and at accept otherwise. For a ticket that asks for
    // inviter judgement and invitee 42, the row holds inviteeUserId 42, inviterStatus judge and
    // inviteeStatus accept. ifBothInviterAndInviteeAccept then stays false until inviterStatus is
    // set to accept. A null ticket throws NullPointerException.
    public static ProjectTeamMemberInviteProcessDbto createAcceptByTicketInviteeUser(long inviteeUserId, ProjectTeamMemberInviteTicketDbto ticket) {
        final ProjectTeamMemberInviteProcessDbto instance = new ProjectTeamMemberInviteProcessDbto();
        instance.ticketId = ticket.getId();
        instance.inviteeUserId = inviteeUserId;
        instance.inviterStatus = ticket.ifInviterJudgeOrAccept() ? ProjectTeamMemberInviteAcceptStatus.judge : ProjectTeamMemberInviteAcceptStatus.accept;
        instance.inviteeStatus = ProjectTeamMemberInviteAcceptStatus.accept;
        return instance;
    }

    // True only when both sides equal accept; the invitee is checked first, and a mismatch there
    // skips the inviter check.
    public boolean ifBothInviterAndInviteeAccept() {
        return this.ifInviteeMatchStatus(ProjectTeamMemberInviteAcceptStatus.accept) && ifInviterMatchStatus(ProjectTeamMemberInviteAcceptStatus.accept);
    }

    // Requires a non-null argument via AssertUtil.assertMethodRequire, then calls equals on the
    // argument, so an unset inviterStatus yields false rather than an exception.
    public boolean ifInviterMatchStatus(ProjectTeamMemberInviteAcceptStatus status) {
        AssertUtil.assertMethodRequire(status, "status");
        return status.equals(this.inviterStatus);
    }

    // Same check for the invitee side: a null inviteeStatus simply fails to match.
    public boolean ifInviteeMatchStatus(ProjectTeamMemberInviteAcceptStatus status) {
        AssertUtil.assertMethodRequire(status, "status");
        return status.equals(this.inviteeStatus);
    }

    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(this.inviteeUserId);
    }

    //getter and setter


    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public Long getInviteeUserId() {
        return inviteeUserId;
    }

    public void setInviteeUserId(Long inviteeUserId) {
        this.inviteeUserId = inviteeUserId;
    }

    public ProjectTeamMemberInviteAcceptStatus getInviterStatus() {
        return inviterStatus;
    }

    public void setInviterStatus(ProjectTeamMemberInviteAcceptStatus inviterStatus) {
        this.inviterStatus = inviterStatus;
    }

    public ProjectTeamMemberInviteAcceptStatus getInviteeStatus() {
        return inviteeStatus;
    }

    public void setInviteeStatus(ProjectTeamMemberInviteAcceptStatus inviteeStatus) {
        this.inviteeStatus = inviteeStatus;
    }

    public Long getLinkMemberId() {
        return linkMemberId;
    }

    public void setLinkMemberId(Long linkMemberId) {
        this.linkMemberId = linkMemberId;
    }
}
