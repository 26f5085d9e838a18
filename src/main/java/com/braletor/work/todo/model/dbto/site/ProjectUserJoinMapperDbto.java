/*
 * Holds one row of t_project_user_join_mapper, which records that a user has joined a project
 * through a team membership. The row carries the user's role flags for the project (manage, owner,
 * creator), display preferences (alias title, hidden flag, sort value), a copy of the project's
 * status and the status of the mapping itself. Rows are usually filled by
 * fillFromProjectTeamMember, which copies the ids from a ProjectTeamMemberDbto. For the creator's
 * own row, fillProjectStatusUseCreate then raises all three role flags; both methods return this
 * so they can be chained. The Unique annotations allow one row per team and user pair and one row
 * per team member. The if* and show* readers treat null flags as false.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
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
import com.braletor.framework.model.able.UseStatusOptional;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;
import com.braletor.work.todo.model.status.join.JoinSubjectMapperStatus;
import com.braletor.work.todo.model.status.project.ProjectUsefulProcessStatus;

import java.util.Optional;

/**
 * <h1>{@link ProjectUserJoinMapperDbto}</h1>
 * 项目之用户加入的映射关系。
 */
@TableName(value = "t_project_user_join_mapper")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareSingleWord(word = "projectUserJoinMapper", comment = "ProjectUserJoinMapper")
@CodeStandardVariableDeclareWord(
        words = {
                @VariableDeclareWord(word = "project", comment = "项目"),
                @VariableDeclareWord(word = "user", comment = "用户"),
                @VariableDeclareWord(word = "join", comment = "加入"),
                @VariableDeclareWord(word = "mapper", comment = "映射")
        }
)
@DbtoClassFlag(value = "项目之用户加入的映射关系", describe = "项目之用户加入的映射关系")
public class ProjectUserJoinMapperDbto extends AbstractSiteDbto<ProjectUserJoinMapperDbto> implements UseStatusOptional, MapperOneProjectFlag, MapperOwnerUserFlag {

    /**
     * 对应的项目id。
     */
    @TableField(value = "f_project_id")
    @Column(name = "f_project_id", comment = "项目id", isNull = false)
    @Index
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "对应的项目id")
    @DbtoFieldFlag(value = "对应的项目id", describe = "用于标识对应的项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;

    /**
     * 对项目名字弄一个别名。
     */
    @TableField(value = "f_alias_project_title")
    @Column(name = "f_alias_project_title", comment = "对项目名字弄一个别名。", isNull = true)
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "alias", comment = "别名"),
                    @VariableDeclareWord(word = "project", comment = "项目"),
                    @VariableDeclareWord(word = "title", comment = "名称")
            }
    )
    @DbtoFieldFlag(value = "对项目名字弄一个别名", describe = "用于标识对项目名字弄一个别名")
    private String aliasProjectTitle;

    /**
     * 加入的用户的id。
     */
    @TableField(value = "f_user_id")
    @Column(name = "f_user_id", comment = "用户id", isNull = false)
    @Index
    @Unique(columns = {"f_team_id", "f_user_id"})
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = UserDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "userId", comment = "用户id")
    @DbtoFieldFlag(value = "用户id", describe = "用于标识用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long userId;

    /**
     * 对应的团队id。
     */
    @TableField(value = "f_team_id")
    @Column(name = "f_team_id", comment = "对应的团队id", isNull = false)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "teamId", comment = "对应的团队id")
    @DbtoFieldFlag(value = "对应的团队id", describe = "用于标识对应的团队id")
    @ReferDbtoById(dbtoClass = ProjectTeamDbto.class)
    private Long teamId;

    /**
     * 成为一个成员的id。
     */
    @TableField(value = "f_team_member_id")
    @Column(name = "f_team_member_id", comment = "成为一个成员的id", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "team", comment = "团队"),
                    @VariableDeclareWord(word = "member", comment = "成员")
            }
    )
    @DbtoFieldFlag(value = "成为一个成员的id", describe = "用于标识成为一个成员的id")
    @ReferDbtoById(dbtoClass = ProjectTeamMemberDbto.class)
    @Unique(columns = "f_team_member_id")
    private Long teamMemberId;

    /**
     * 标记要不要隐藏。
     */
    @TableField(value = "f_use_status")
    @Column(name = "f_use_status", comment = "标记要不要隐藏", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "use", comment = "标记"),
                    @VariableDeclareWord(word = "status", comment = "状态"),
            }
    )
    @DbtoFieldFlag(value = "标记要不要隐藏", describe = "用于标识要不要隐藏")
    private Boolean useStatus;

    // Sort key for this user's list of projects. It is read through showUseSorter, which hands the
    // possibly-null value to countUseSorter.
    @TableField(value = "f_use_sorter")
    @Column(name = "f_use_sorter", comment = "标记排序依据。", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "use", comment = "标记"),
                    @VariableDeclareWord(word = "sorter", comment = "排序")
            }
    )
    @DbtoFieldFlag(value = "标记排序依据", describe = "用于标识排序依据")
    private Double useSorter;


    // Manager flag; a null value reads as false in ifManageProject and therefore in
    // ifModifyProject.
    @TableField(value = "f_manage_project")
    @Column(name = "f_manage_project", comment = "是不是项目管理员", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "manage", comment = "管理"),
                    @VariableDeclareWord(word = "project", comment = "项目")
            }
    )
    @DbtoFieldFlag(value = "是不是项目管理员", describe = "用于标识是不是项目管理员")
    private Boolean manageProject;


    // Owner flag; like manageProject, null reads as false and either flag grants ifModifyProject.
    @TableField(value = "f_owner_project")
    @Column(name = "f_owner_project", comment = "是不是项目的拥有者", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "owner", comment = "所有"),
                    @VariableDeclareWord(word = "project", comment = "项目")
            }
    )
    @DbtoFieldFlag(value = "是不是项目的拥有者", describe = "用于标识是不是项目的拥有者")
    private Boolean ownerProject;


    // Creator flag; set to true only by fillProjectStatusUseCreate or the setter, and no reader
    // other than the getter uses it here.
    @TableField(value = "f_create_project")
    @Column(name = "f_create_project", comment = "是不是项目的创建者", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "create", comment = "创建"),
                    @VariableDeclareWord(word = "project", comment = "项目")
            }
    )
    @DbtoFieldFlag(value = "是不是项目的创建者", describe = "用于标识是不是项目的创建者")
    private Boolean createProject;


    // Redundant copy of the status of the project named by projectId, stored as VARCHAR so it can
    // be filtered without joining the project table. Nothing in this class refreshes it when the
    // project's status changes.
    @TableField(value = "f_project_status")
    @Column(name = "f_project_status", comment = "所属项目的状态", isNull = false, type = MySqlTypeConstant.VARCHAR)
    @Index
    @CodeStandardDatabaseFieldRedundancyByForeignKey(foreignKeyBeanClass = ProjectDbto.class, foreignKeyName = "id", targetName = "projectId")
    @CodeStandardVariableDeclareWord(
            words = {@VariableDeclareWord(word = "project", comment = "项目"),
                    @VariableDeclareWord(word = "status", comment = "状态"),
            }
    )
    private ProjectUsefulProcessStatus projectStatus;

    // Status of the mapping itself, stored as VARCHAR. It must be non-null before ifMapperUseful
    // is called.
    @TableField(value = "f_mapper_status")
    @Column(name = "f_mapper_status", comment = "映射的状态", isNull = false, type = MySqlTypeConstant.VARCHAR)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {@VariableDeclareWord(word = "mapper", comment = "映射"),
                    @VariableDeclareWord(word = "status", comment = "状态"),
            }
    )
    @DbtoFieldFlag(value = "是不是项目的拥有者", describe = "映射的状态")
    private JoinSubjectMapperStatus mapperStatus;

    // Marks this user as manager, owner and creator of the project in one call, for the row of the
    // user who creates it. It leaves projectStatus and every other field untouched.
    @CodeStandardInstanceFieldsFill
    public ProjectUserJoinMapperDbto fillProjectStatusUseCreate() {
        this.manageProject = true;
        this.ownerProject = true;
        this.createProject = true;
        return this;
    }

    // Copies userId, teamId, projectId and the member's own id into this mapping. Role flags,
    // useStatus, useSorter and both statuses stay as they were and must be filled separately. A
    // null member throws a NullPointerException.
    @CodeStandardInstanceFieldsFill
    public ProjectUserJoinMapperDbto fillFromProjectTeamMember(ProjectTeamMemberDbto member) {
        this.userId = member.getUserId();
        this.teamId = member.getTeamId();
        this.teamMemberId = member.getId();
        this.projectId = member.getProjectId();
        return this;
    }

    // Empty Optional while userId has not been filled.
    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(userId);
    }

    // Grants modify rights to managers and owners alike. For example, manageProject null with
    // ownerProject true gives false || true = true, and both null gives false.
    public boolean ifModifyProject() {
        return ifManageProject() || ifOwnerProject();
    }

    // Optional.ofNullable(...).orElse(FALSE) unboxes safely, so a row loaded with a null flag
    // reads as not a manager instead of failing on unboxing.
    public boolean ifManageProject() {
        return Optional.ofNullable(manageProject).orElse(Boolean.FALSE);
    }

    public boolean ifOwnerProject() {
        return Optional.ofNullable(ownerProject).orElse(Boolean.FALSE);
    }

    // First checks through AssertUtil.assertNotFatal that mapperStatus is set. It then leaves the
    // decision to JoinSubjectMapperStatus.isNullableUseful, so the meaning of "useful" lives in
    // that enum.
    public boolean ifMapperUseful() {
        AssertUtil.assertNotFatal(mapperStatus != null, "mapperStatus不能为空");
        return JoinSubjectMapperStatus.isNullableUseful(this.mapperStatus);
    }

    // Plain negation, so it carries the same non-null requirement on mapperStatus.
    public boolean ifNotMapperUseful() {
        return !ifMapperUseful();
    }

    // Empty Optional until projectId is filled, for example by fillFromProjectTeamMember.
    @Override
    public Optional<Long> showProjectId() {
        return Optional.ofNullable(this.projectId);
    }
    /*下面是简陋的getter setter*/

    public boolean showUseStatus() {
        // A null useStatus reads as false.
        return Optional.ofNullable(this.useStatus).orElse(Boolean.FALSE);
    }

    // Passes the raw, possibly null sorter to countUseSorter, which decides the value used when
    // none is stored.
    public double showUseSorter() {
        return countUseSorter(useSorter);
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getAliasProjectTitle() {
        return aliasProjectTitle;
    }

    public void setAliasProjectTitle(String aliasProjectTitle) {
        this.aliasProjectTitle = aliasProjectTitle;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getTeamMemberId() {
        return teamMemberId;
    }

    public void setTeamMemberId(Long teamMemberId) {
        this.teamMemberId = teamMemberId;
    }

    public Boolean getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(Boolean useStatus) {
        this.useStatus = useStatus;
    }

    public Double getUseSorter() {
        return useSorter;
    }

    public void setUseSorter(Double useSorter) {
        this.useSorter = useSorter;
    }

    public Boolean getManageProject() {
        return manageProject;
    }

    public void setManageProject(Boolean manageProject) {
        this.manageProject = manageProject;
    }

    public Boolean getOwnerProject() {
        return ownerProject;
    }

    public void setOwnerProject(Boolean ownerProject) {
        this.ownerProject = ownerProject;
    }

    public Boolean getCreateProject() {
        return createProject;
    }

    public void setCreateProject(Boolean createProject) {
        this.createProject = createProject;
    }

    public JoinSubjectMapperStatus getMapperStatus() {
        return mapperStatus;
    }

    // No check here; a null set now makes the next ifMapperUseful call fail its assertion.
    public void setMapperStatus(JoinSubjectMapperStatus mapperStatus) {
        this.mapperStatus = mapperStatus;
    }

    public ProjectUsefulProcessStatus getProjectStatus() {
        return projectStatus;
    }

    // Only sets the local copy; keeping it equal to the project's current status is up to the
    // caller.
    public void setProjectStatus(ProjectUsefulProcessStatus projectStatus) {
        this.projectStatus = projectStatus;
    }
}
