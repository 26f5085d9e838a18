/*
 * Maps one row of t_project_team_member, which records that a user belongs to a team inside a
 * project. MyBatis-Plus supplies the column mappings, and actable supplies the column and index
 * declarations. The row holds the project, team and user ids, three Boolean role flags, a note
 * board id and two enum statuses stored as VARCHAR. A caller fills projectId and teamId from a
 * team with fillFromProjectTeam, and sets userId, the flags and the statuses separately. The ifXxx
 * helpers turn the nullable flags into plain booleans, and the showXxx methods expose the ids as
 * Optionals for the three flag interfaces.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldRedundancyByForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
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
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;
import com.braletor.work.todo.model.flag.MapperOneProjectTeamFlag;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;
import com.braletor.work.todo.model.status.join.JoinSubjectMapperStatus;
import com.braletor.work.todo.model.status.project.ProjectUsefulProcessStatus;

import java.util.Optional;

/**
 * 用来表明某个用户参与到某项目。
 */
@TableName("t_project_team_member")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "team", comment = "团队"),
        @VariableDeclareWord(word = "member", comment = "成员")
})
@DbtoClassFlag(value = "项目中的团队中的一个成员", describe = "项目中的团队中的一个成员")
public class ProjectTeamMemberDbto extends AbstractSiteDbto<ProjectTeamMemberDbto>
        implements MapperOneProjectFlag, MapperOwnerUserFlag, MapperOneProjectTeamFlag {

    // Project id, stored alongside teamId so members can be filtered by project without reading
    // the team. The redundancy annotation ties it to the team's projectId, and fillFromProjectTeam
    // copies it from there so the two agree.
    @TableField(value = "f_project_id")
    @Column(name = "f_project_id", comment = "项目id", isNull = false)
    @Index
    @CodeStandardDatabaseFieldRedundancyByForeignKey(foreignKeyName = "teamId", foreignKeyBeanClass = ProjectTeamDbto.class, targetName = "projectId")
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "项目id")
    @DbtoFieldFlag(value = "项目id", describe = "用于标识项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;//项目id

    // Team id. Together with f_user_id it forms a composite unique key, so a second row for the
    // same team and user pair is rejected by that key.
    @TableField(value = "f_team_id")
    @Column(name = "f_team_id", comment = "团队id", isNull = false)
    @Index
    @Unique(columns = {"f_team_id", "f_user_id"})
    @CodeStandardVariableDeclareSingleWord(word = "teamId", comment = "团队id")
    @DbtoFieldFlag(value = "团队id", describe = "用于标识团队id")
    @ReferDbtoById(dbtoClass = ProjectTeamDbto.class)
    private Long teamId;//团队id

    // Display name of the member, and the only column in this class declared nullable, so it may
    // be left unset when saving.
    @TableField(value = "f_title")
    @Column(comment = "成员名字", name = "f_title", isNull = true)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "title", comment = "成员名字")
    @DbtoFieldFlag(value = "成员名字", describe = "用于标识成员名字")
    private String title;//成员名字

    // Id of the user who is the member; showOwnerUserId hands this value out as the row's owner.
    @TableField(value = "f_user_id")
    @Column(name = "f_user_id", comment = "涉及的用户id", isNull = false)
    @Index
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = UserDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "userId", comment = "涉及的用户id")
    @DbtoFieldFlag(value = "涉及的用户id", describe = "用于标识涉及的用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long userId;//涉及的用户

    @TableField(value = "f_manage_project")
    @Column(name = "f_manage_project", comment = "是不是项目管理员", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "manage", comment = "管理"),
            @VariableDeclareWord(word = "project", comment = "项目")
    })
    @DbtoFieldFlag(value = "是不是项目管理员", describe = "用于标识是不是项目管理员")
    private Boolean manageProject;

    // Whether the user is a person responsible for the team; the column comment allows several
    // such members per team. Read it through ifTeamLiable when a null must count as false.
    @TableField(value = "f_team_liable")
    @Column(name = "f_team_liable", comment = "是不是团队的责任人。责任人可以有多个。", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "team", comment = "团队"),
            @VariableDeclareWord(word = "liable", comment = "负责")
    })
    @DbtoFieldFlag(value = "是不是团队的责任人", describe = "用于标识是不是团队的责任人")
    private Boolean teamLiable;

    // Whether the user is a team administrator, again allowing several per team; ifManageTeam
    // reads it with null as false.
    @TableField(value = "f_manage_team")
    @Column(name = "f_manage_team", comment = "是不是团队的管理员，管理员可以有多个。", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "team", comment = "团队"),
            @VariableDeclareWord(word = "manage", comment = "管理")
    })
    @DbtoFieldFlag(value = "是不是团队的管理员", describe = "用于标识是不是团队的管理员")
    private Boolean manageTeam;

    // Id of the note board row this member is tied to, resolved by id through
    // MarkerSubjectNoteBoardDbto.
    @TableField(value = "f_marker_note_board_id")
    @Column(comment = "标记之留言板的id", isNull = false, length = 20)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "marker", comment = "标记"),
            @VariableDeclareWord(word = "note", comment = "笔记"),
            @VariableDeclareWord(word = "board", comment = "板")
    })
    @DbtoFieldFlag(value = "标记之留言板的id", describe = "用于标识标记之留言板的id")
    @ReferDbtoById(dbtoClass = MarkerSubjectNoteBoardDbto.class)
    private Long markerNoteBoardId;

    // Copy of the owning project's status, marked as redundant data taken from ProjectDbto by id
    // and stored as the enum's text. It changes only when set on this row, so a change to the
    // project's own status is not seen here until it is copied over.
    @TableField(value = "f_project_status")
    @Column(name = "f_project_status", comment = "所属项目的状态", isNull = false, type = MySqlTypeConstant.VARCHAR)
    @Index
    @CodeStandardDatabaseFieldRedundancyByForeignKey(foreignKeyBeanClass = ProjectDbto.class, foreignKeyName = "id", targetName = "projectId")
    private ProjectUsefulProcessStatus projectStatus;

    // State of this membership mapping, stored as the enum's text; ifMapperUseful decides from it
    // whether the membership currently counts.
    @TableField(value = "f_mapper_status")
    @Column(name = "f_mapper_status", comment = "映射的状态", isNull = false, type = MySqlTypeConstant.VARCHAR)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "mapper", comment = "映射"),
            @VariableDeclareWord(word = "status", comment = "状态")
    })
    @DbtoFieldFlag(value = "是不是项目的拥有者", describe = "映射的状态")
    private JoinSubjectMapperStatus mapperStatus;


    // Passes the non-null requirement on mapperStatus, with a message, to
    // AssertUtil.assertNotFatal. It then lets JoinSubjectMapperStatus.isNullableUseful decide
    // whether the status counts as usable, so set mapperStatus before asking.
    public boolean ifMapperUseful() {
        AssertUtil.assertNotFatal(mapperStatus != null, "mapperStatus不能为空");
        return JoinSubjectMapperStatus.isNullableUseful(mapperStatus);
    }

    // Plain negation of ifMapperUseful, so it runs the same mapperStatus check first.
    public boolean ifNotMapperUseful() {
        return !ifMapperUseful();
    }

    // Treats an unset flag as false: null gives false and TRUE gives true, so callers never unbox
    // a null Boolean.
    public boolean ifManageTeam() {
        return Optional.ofNullable(this.manageTeam).orElse(false);
    }

    // Same null-as-false reading for teamLiable.
    public boolean ifTeamLiable() {
        return Optional.ofNullable(this.teamLiable).orElse(false);
    }

    // Fulfils MapperOneProjectFlag; the Optional is empty while projectId is unset, for example
    // before fillFromProjectTeam runs.
    @Override
    public Optional<Long> showProjectId() {
        return Optional.ofNullable(this.projectId);
    }

    // Fulfils MapperOwnerUserFlag by naming the member's userId as the owner; the Optional is
    // empty until userId is set.
    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(this.userId);
    }

    // Fulfils MapperOneProjectTeamFlag with teamId; the Optional is empty while it is unset.
    @Override
    public Optional<Long> showProjectTeamId() {
        return Optional.ofNullable(this.teamId);
    }

    // Fills both parent ids from a team: projectId from the team's projectId and teamId from the
    // team's own id. It leaves userId, the flags and the statuses untouched and returns this for
    // chaining. For a team with id 7 in project 3, the member gets teamId 7 and projectId 3. A
    // null team throws NullPointerException on the first read.
    @CodeStandardInstanceFieldsFill
    public ProjectTeamMemberDbto fillFromProjectTeam(ProjectTeamDbto projectTeam) {
        this.projectId = projectTeam.getProjectId();
        this.teamId = projectTeam.getId();
        return this;
    }

    // Returns a new, empty query builder typed to this entity on each call, so conditions added
    // for one query never carry into another.
    public static QueryWrapper<ProjectTeamMemberDbto> queryWrapper() {
        return new QueryWrapper<>();
    }

    // Callback type with a single method that receives a ProjectUserJoinMapperDbto; this class
    // neither calls nor implements it.
    public interface ProjectTeamMemberFollowBeanConsumerAfterCreate {

        void foundFollowBean(ProjectUserJoinMapperDbto followBean);
    }

    //getter and setter


    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    // The raw Boolean getters return the stored value and may return null; use ifManageTeam and
    // ifTeamLiable where a primitive is needed.
    public Boolean getManageProject() {
        return manageProject;
    }

    public void setManageProject(Boolean manageProject) {
        this.manageProject = manageProject;
    }

    public Boolean getTeamLiable() {
        return teamLiable;
    }

    public void setTeamLiable(Boolean teamLiable) {
        this.teamLiable = teamLiable;
    }

    public Boolean getManageTeam() {
        return manageTeam;
    }

    public void setManageTeam(Boolean manageTeam) {
        this.manageTeam = manageTeam;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getMarkerNoteBoardId() {
        return markerNoteBoardId;
    }

    public void setMarkerNoteBoardId(Long markerNoteBoardId) {
        this.markerNoteBoardId = markerNoteBoardId;
    }

    public ProjectUsefulProcessStatus getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(ProjectUsefulProcessStatus projectStatus) {
        this.projectStatus = projectStatus;
    }

    public JoinSubjectMapperStatus getMapperStatus() {
        return mapperStatus;
    }

    public void setMapperStatus(JoinSubjectMapperStatus mapperStatus) {
        this.mapperStatus = mapperStatus;
    }
}
