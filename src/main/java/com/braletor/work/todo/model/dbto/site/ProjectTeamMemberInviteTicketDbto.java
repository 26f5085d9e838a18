/*
 * Models one invitation into a project team as a row of t_project_team_member_invite_ticket. Each
 * row records the inviter (user, member and that member's own team), the target project and team,
 * an expiry time and three flags that govern how the invitation is judged. An instance is built by
 * calling fillByInviterMember with the inviting member and fillFutureJudgeStatus with the three
 * flags, with targetTeamId and expireDate set through setters. Neither fill method sets the ticket
 * key. beanForUpdateAfterInsert returns a separate partial instance holding only a newly generated
 * random key, built from the three static constants that every instance shares.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.dao.style5.extend.UpdateAfterInsertEntity;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Optional;

/**
 * Every column except the ticket key is declared non-null, and most are indexed, so an insert
 * needs the fill methods, targetTeamId and expireDate set first. The ticket key column is not
 * marked non-null, holds at most 20 characters and is declared unique, so a row can exist before
 * its key is written.
 */
@TableName("t_project_team_member_invite_ticket")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "team", comment = "团队"),
        @VariableDeclareWord(word = "member", comment = "成员"),
        @VariableDeclareWord(word = "invite", comment = "邀请"),
        @VariableDeclareWord(word = "ticket", comment = "链接"),
})
@DbtoClassFlag(value = "项目中的团队的成员邀请记录", describe = "项目中的团队的成员邀请记录")
public class ProjectTeamMemberInviteTicketDbto extends AbstractSiteDbto<ProjectTeamMemberInviteTicketDbto> implements MapperOwnerUserFlag, UpdateAfterInsertEntity<ProjectTeamMemberInviteTicketDbto> {

    // One generator is shared by all instances and calls. SecureRandom is thread-safe, so
    // concurrent key generation needs no locking.
    private static final SecureRandom ticketKeyRandom = new SecureRandom();

    // Holds 36 symbols, A to Z followed by 0 to 9. A random index of 0 selects 'A' and an index of
    // 35 selects '9'.
    private static final char[] ticketKeyChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

    // Keys are 16 characters, which fits within the 20-character column. With 36 choices per
    // position there are 36^16, about 7.96e24, possible keys.
    private static final int ticketKeyLength = 16;

    /**
     * 根据teamId 冗余的项目id
     */
    @TableField(value = "f_targetProjectId")
    @Column(name = "f_targetProjectId", comment = "根据teamId 冗余的项目id", isNull = false)
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "target", comment = "目标"),
            @VariableDeclareWord(word = "project", comment = "项目")})
    @DbtoFieldFlag(value = "根据teamId 冗余的项目id", describe = "用于标识根据teamId 冗余的项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long targetProjectId;

    /**
     * 团队id
     */
    @TableField(value = "f_target_team_id")
    @Column(name = "f_target_team_id", comment = "团队id", isNull = false)
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "target", comment = "项目"),
            @VariableDeclareWord(word = "team", comment = "团队")})
    @DbtoFieldFlag(value = "团队id", describe = "用于标识团队id")
    @ReferDbtoById(dbtoClass = ProjectTeamDbto.class)
    private Long targetTeamId;

    /**
     * 执行邀请事件的成员id
     */
    @TableField(value = "f_inviter_member_id")
    @Column(name = "f_inviter_member_id", comment = "执行邀请事件的成员id", isNull = false)
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "inviter", comment = "邀请"),
            @VariableDeclareWord(word = "member", comment = "成员")})
    @DbtoFieldFlag(value = "执行邀请事件的成员id", describe = "用于标识执行邀请事件的成员id")
    @ReferDbtoById(dbtoClass = ProjectTeamMemberDbto.class)
    private Long inviterMemberId;

    /**
     * 执行邀请事件的成员所属团队id
     */
    @TableField(value = "f_inviter_member_team_id")
    @Column(name = "f_inviter_member_team_id", comment = "执行邀请事件的成员所属团队id", isNull = false)
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "inviter", comment = "邀请"),
            @VariableDeclareWord(word = "member", comment = "成员")})
    @DbtoFieldFlag(value = "执行邀请事件的成员所属团队id", describe = "用于标识执行邀请事件的成员所属团队id")
    @ReferDbtoById(dbtoClass = ProjectTeamDbto.class)
    private Long inviterMemberTeamId;

    /**
     * 执行邀请事件的用户id
     */
    @TableField(value = "f_inviter_user_id")
    @Column(name = "f_inviter_user_id", comment = "执行邀请事件的用户id", isNull = false)
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "inviter", comment = "邀请"),
            @VariableDeclareWord(word = "user", comment = "用户")})
    @DbtoFieldFlag(value = "执行邀请事件的用户id", describe = "用于标识执行邀请事件的用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long inviterUserId;
    /**
     * 邀请码
     */
    @TableField(value = "f_ticket_key")
    @Column(name = "f_ticket_key", comment = "邀请码", length = 20)
    @Unique("ticket_key")
    @CodeStandardVariableDeclareSingleWord(word = "ticketKey", comment = "邀请码")
    @DbtoFieldFlag(value = "邀请码", describe = "用于标识邀请码")
    private String ticketKey;

    /**
     * 截止过期时间
     */
    @TableField(value = "f_expire_date")
    @Column(name = "f_expire_date", comment = "截止过期时间", isNull = false, type = MySqlTypeConstant.DATETIME)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "expire", comment = "截止"),
            @VariableDeclareWord(word = "date", comment = "时间")})
    @DbtoFieldFlag(value = "截止过期时间", describe = "用于标识截止过期时间")
    private Date expireDate;

    /**
     * 需要推荐人再次确认
     */
    @Column(name = "f_require_inviter_sure", isNull = false, comment = "需要推荐人再次确认")
    @TableField(value = "f_require_inviter_sure")
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "require", comment = "推荐"),
            @VariableDeclareWord(word = "inviter", comment = "邀请"),
            @VariableDeclareWord(word = "sure", comment = "确认")})
    @DbtoFieldFlag(value = "需要推荐人再次确认", describe = "用于标识需要推荐人再次确认")
    private Boolean requireInviterSure;

    /**
     * 被推荐人是不是要成为责任人
     */
    @Column(name = "f_invitee_team_liable", isNull = false, comment = "被推荐人是不是要成为责任人")
    @TableField(value = "f_invitee_team_liable")
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "invitee", comment = "邀请"),
            @VariableDeclareWord(word = "team", comment = "团队"),
            @VariableDeclareWord(word = "liable", comment = "负责")})
    @DbtoFieldFlag(value = "被推荐人是不是要成为责任人", describe = "用于标识被推荐人是不是要成为责任人")
    private Boolean inviteeTeamLiable;

    /**
     * 被推荐人是不是要成员管理员
     */
    @Column(name = "f_invitee_manage_team", isNull = false, comment = "被推荐人是不是要成员管理员")
    @TableField(value = "f_invitee_manage_team")
    @Index()
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "invitee", comment = "邀请"),
            @VariableDeclareWord(word = "team", comment = "团队"),
            @VariableDeclareWord(word = "manage", comment = "管理")})
    @DbtoFieldFlag(value = "被推荐人是不是要成员管理员", describe = "用于标识被推荐人是不是要成员管理员")
    private Boolean inviteeManageTeam;

    // Reads the flag so that null counts as false. An unfilled instance therefore returns false
    // here, whereas getRequireInviterSure returns the raw Boolean, which may be null.
    public boolean ifRequireInviterSure() {
        return Optional.ofNullable(requireInviterSure).orElse(false);
    }

    // Takes primitive booleans, so after this call all three flags are non-null, as their columns
    // require. It returns this so calls can be chained.
    @CodeStandardInstanceFieldsFill
    public ProjectTeamMemberInviteTicketDbto fillFutureJudgeStatus(boolean requireInviterSure
            , boolean inviteeTeamLiable, boolean inviteeManageTeam) {
        this.requireInviterSure = requireInviterSure;
        this.inviteeManageTeam = inviteeManageTeam;
        this.inviteeTeamLiable = inviteeTeamLiable;
        return this;
    }

    // Copies four values from the inviter: user id, member id, the member's own team id and
    // project id. A null argument throws NullPointerException. targetTeamId is not touched here;
    // it is stored separately from inviterMemberTeamId and has to be set on its own.
    @CodeStandardInstanceFieldsFill
    public ProjectTeamMemberInviteTicketDbto fillByInviterMember(ProjectTeamMemberDbto inviterMember) {
        inviterUserId = inviterMember.getUserId();
        inviterMemberId = inviterMember.getId();
        inviterMemberTeamId = inviterMember.getTeamId();
        targetProjectId = inviterMember.getProjectId();
        return this;
    }

    // The inviting user is reported as the owner. The result is empty until fillByInviterMember or
    // setInviterUserId has supplied a non-null id.
    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(inviterUserId);
    }

    // Builds a new instance whose only populated field is a freshly generated ticket key. No id or
    // other field is copied into it. Each call draws a new key, so two calls produce two beans
    // whose keys almost surely differ.
    public Optional<ProjectTeamMemberInviteTicketDbto> beanForUpdateAfterInsert() {
        String ticketKey = randomTicketKey();
        ProjectTeamMemberInviteTicketDbto updateBean = new ProjectTeamMemberInviteTicketDbto();
        updateBean.setTicketKey(ticketKey);
        return Optional.of(updateBean);
    }

    // Fills each of the 16 positions independently and uniformly. nextInt(36) returns a value from
    // 0 to 35; for example, 10 picks 'K' and 26 picks '0'. The builder is presized to 16
    // characters, so it never has to grow.
    private static String randomTicketKey() {
        StringBuilder builder = new StringBuilder(ticketKeyLength);
        for (int i = 0; i < ticketKeyLength; i++) {
            builder.append(ticketKeyChars[ticketKeyRandom.nextInt(ticketKeyChars.length)]);
        }
        return builder.toString();
    }

    // Returns the same value as ifRequireInviterSure. The result is true only when the
    // inviter-confirmation flag is set, and false when that flag is false or null.
    public boolean ifInviterJudgeOrAccept() {
        //判断是否是需要 inviter
        return ifRequireInviterSure();
    }

    public Long getTargetProjectId() {
        return targetProjectId;
    }

    public void setTargetProjectId(Long targetProjectId) {
        this.targetProjectId = targetProjectId;
    }

    public Long getTargetTeamId() {
        return targetTeamId;
    }

    public void setTargetTeamId(Long targetTeamId) {
        this.targetTeamId = targetTeamId;
    }

    public Long getInviterMemberId() {
        return inviterMemberId;
    }

    public void setInviterMemberId(Long inviterMemberId) {
        this.inviterMemberId = inviterMemberId;
    }

    public Long getInviterUserId() {
        return inviterUserId;
    }

    public void setInviterUserId(Long inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    // The key stays null until one is written into this instance. randomTicketKey is the only key
    // source here, and beanForUpdateAfterInsert puts its key into a separate bean, not into this
    // one.
    public String getTicketKey() {
        return ticketKey;
    }

    public void setTicketKey(String ticketKey) {
        this.ticketKey = ticketKey;
    }

    // Stored as DATETIME and declared non-null. Nothing in this class compares the value against
    // the current time.
    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    // Returns the raw column value, which may be null on an instance that has not been filled.
    // Boolean checks should go through ifRequireInviterSure instead.
    public Boolean getRequireInviterSure() {
        return requireInviterSure;
    }

    public void setRequireInviterSure(Boolean requireInviterSure) {
        this.requireInviterSure = requireInviterSure;
    }

    public Boolean getInviteeTeamLiable() {
        return inviteeTeamLiable;
    }

    public void setInviteeTeamLiable(Boolean inviteeTeamLiable) {
        this.inviteeTeamLiable = inviteeTeamLiable;
    }

    public Boolean getInviteeManageTeam() {
        return inviteeManageTeam;
    }

    public void setInviteeManageTeam(Boolean inviteeManageTeam) {
        this.inviteeManageTeam = inviteeManageTeam;
    }

    // This is the inviter's own team, as copied by fillByInviterMember. It is kept apart from
    // targetTeamId, which is the team the invitation is for.
    public Long getInviterMemberTeamId() {
        return inviterMemberTeamId;
    }

    public void setInviterMemberTeamId(Long inviterMemberTeamId) {
        this.inviterMemberTeamId = inviterMemberTeamId;
    }
}
