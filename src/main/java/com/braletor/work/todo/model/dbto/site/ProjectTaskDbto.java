package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldRedundancyByForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractEntityDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.dao.style5.EntityDbtoFlag;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoByField;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.generic.define.OptionalString;
import com.braletor.framework.util.generic.define.SetLong;
import com.braletor.work.todo.model.dto.efficient.EfficientImportantEnum;
import com.braletor.work.todo.model.dto.efficient.EfficientUrgentEnum;
import com.braletor.work.todo.model.dto.task.UserTodoTaskCauseBean;
import com.braletor.work.todo.model.flag.MapperExchangeContentFlag;
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;
import com.braletor.work.todo.model.flag.MapperProjectTeamMembersFlag;
import com.braletor.work.todo.model.flag.MapperProjectTeamsFlag;
import com.braletor.work.todo.model.status.project.ProjectTaskProgressStage;
import com.braletor.work.todo.model.status.project.ProjectTaskProgressStatus;
import com.braletor.work.todo.model.status.project.ProjectUsefulProcessStatus;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 用于标识项目里的任务。
 */
@TableName("t_project_task")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(
        words = {
                @VariableDeclareWord(word = "project", comment = "项目"),
                @VariableDeclareWord(word = "task", comment = "任务")
        }
)
@DbtoClassFlag(
        value = "项目里的任务",
        describe = "项目里的任务"
)
public class ProjectTaskDbto extends AbstractSiteDbto<ProjectTaskDbto>
        implements MapperOneProjectFlag,
        MapperProjectTeamMembersFlag, MapperProjectTeamsFlag,
        MapperExchangeContentFlag {

    /**
     * 哪一个项目。
     *
     * @see #projectId
     * @see ProjectDbto#id
     */
    @TableField(
            value = "f_project_id"
    )
    @Column(
            comment = "项目id",
            isNull = false,
            length = 20
    )
    @Index
    @CodeStandardDatabaseFieldForeignKey(
            foreignKeyBeanClass = ProjectDbto.class
    )
    @CodeStandardVariableDeclareSingleWord(
            word = "projectId",
            comment = "项目id"
    )
    @DbtoFieldFlag(
            value = "项目id",
            describe = "用于标识项目id"
    )
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;

    /**
     * 标题。
     *
     * @see #title
     */
    @TableField(
            value = "f_title"
    )
    @Column(
            comment = "任务标题",
            isNull = false,
            length = 200
    )
    @CodeStandardVariableDeclareSingleWord(
            word = "title",
            comment = "任务标题"
    )
    @DbtoFieldFlag(
            value = "任务标题",
            describe = "用于标识任务标题"
    )
    private String title;

    /**
     * 图。
     *
     * @see #logoResource
     */
    @TableField(
            value = "f_logo_resource"
    )
    @Column(
            comment = "logo_resource",
            isNull = true,
            length = 2000
    )
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "logo", comment = "图片"),
                    @VariableDeclareWord(word = "resource", comment = "资源")
            }
    )
    @DbtoFieldFlag(
            value = "logo地址",
            describe = "用于标识logo地址"
    )
    private String logoResource;

    /**
     * 交流内容的唯一key。
     *
     * @see #exchangeContentUniqueKey
     */
    @TableField(
            value = "f_exchange_content_unique_key"
    )
    @Column(
            comment = "交流用的内容的实体的唯一key",
            isNull = false,
            length = 50
    )
    @Index
    @DbtoFieldFlag(
            value = "交流用的内容的实体的唯一key",
            describe = "交流用的内容的实体的唯一key"
    )
    @ReferDbtoByField(
            field = "uniqueKey",
            dbtoClass = ContentExchangeDbto.class
    )
    private String exchangeContentUniqueKey;

    /**
     * 待哪个team去处理。
     *
     * @see #todoTeamId
     * @see ProjectTeamDbto#id
     */
    @TableField(
            value = "f_todo_team_id"
    )
    @Column(
            comment = "待哪个team去处理",
            isNull = true,
            length = 20
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "todo", comment = "等待"),
                    @VariableDeclareWord(word = "team", comment = "团队")
            }
    )
    @DbtoFieldFlag(
            value = "待哪个team去处理",
            describe = "用于标识待哪个team去处理"
    )
    @ReferDbtoById(
            dbtoClass = ProjectTeamDbto.class
    )
    private Long todoTeamId;

    /**
     * 待哪个team成员去处理。
     *
     * @see #todoTeamMemberId
     * @see ProjectTeamMemberDbto#id
     */
    @TableField(
            value = "f_todoT_team_member_id"
    )
    @Column(
            comment = "待哪个team下面的某个成员去处理",
            isNull = true,
            length = 20
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "todo", comment = "等待"),
                    @VariableDeclareWord(word = "team", comment = "团队"),
                    @VariableDeclareWord(word = "member", comment = "成员")
            }
    )
    @DbtoFieldFlag(
            value = "待哪个team下面的某个成员去处理",
            describe = "用于标识待哪个team下面的某个成员去处理"
    )
    @ReferDbtoById(
            dbtoClass = ProjectTeamMemberDbto.class
    )
    private Long todoTeamMemberId;

    /**
     * 服务哪个team。
     *
     * @see #workForTeamId
     * @see ProjectTeamDbto#id
     */
    @TableField(
            value = "f_work_for_team_id"
    )
    @Column(
            comment = "这个任务是用来服务某个团队的",
            isNull = true,
            length = 20
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "work", comment = "工作"),
                    @VariableDeclareWord(word = "for", comment = "给"),
                    @VariableDeclareWord(word = "team", comment = "团队")
            }
    )
    @DbtoFieldFlag(
            value = "这个任务是用来服务某个团队的",
            describe = "用于标识这个任务是用来服务某个团队的"
    )
    @ReferDbtoById(
            dbtoClass = ProjectTeamDbto.class
    )
    private Long workForTeamId;


    /**
     * 服务哪个团队的成员。
     *
     * @see #workForTeamMemberId
     * @see ProjectTeamMemberDbto#id
     */
    @TableField(
            value = "f_work_for_team_member_id"
    )
    @Column(
            comment = "这个任务是用来服务某个团队的某个人",
            isNull = true,
            length = 20
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "work", comment = "工作"),
                    @VariableDeclareWord(word = "for", comment = "给"),
                    @VariableDeclareWord(word = "team", comment = "团队"),
                    @VariableDeclareWord(word = "member", comment = "成员")
            }
    )
    @DbtoFieldFlag(
            value = "这个任务是用来服务某个团队的某个人",
            describe = "用于标识这个任务是用来服务某个团队的某个人"
    )
    @ReferDbtoById(
            dbtoClass = ProjectTeamMemberDbto.class
    )
    private Long workForTeamMemberId;

    /**
     * 在哪一个团队创建。
     *
     * @see #createTeamId
     */
    @TableField(
            value = "f_create_team_id"
    )
    @Column(
            comment = "创建这个任务的teamId",
            isNull = false,
            length = 20
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "create", comment = "创建"),
                    @VariableDeclareWord(word = "team", comment = "团队")
            }
    )
    @DbtoFieldFlag(
            value = "创建这个任务的teamId",
            describe = "用于标识创建这个任务的teamId"
    )
    @ReferDbtoById(
            dbtoClass = ProjectTeamDbto.class
    )
    private Long createTeamId;

    /**
     * 创建这个任务的团队的人id。
     *
     * @see #createTeamMemberId
     */
    @TableField(
            value = "f_create_team_member_id"
    )
    @Column(
            comment = "创建这个服务的team当时的成员id",
            isNull = false,
            length = 20
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "create", comment = "创建"),
                    @VariableDeclareWord(word = "team", comment = "团队"),
                    @VariableDeclareWord(word = "member", comment = "成员")
            }
    )
    @DbtoFieldFlag(
            value = "创建这个服务的team当时的成员id",
            describe = "用于标识创建这个服务的team当时的成员id"
    )
    @ReferDbtoById(
            dbtoClass = ProjectTeamMemberDbto.class
    )
    private Long createTeamMemberId;

    /**
     * 创建人的用户id。
     *
     * @see #createTeamMemberUserId
     */
    @TableField(
            value = "f_create_team_member_user_id"
    )
    @Column(
            comment = "创建这个服务的team当时的成员的用户的id",
            isNull = false,
            length = 20
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "create", comment = "创建"),
                    @VariableDeclareWord(word = "team", comment = "团队"),
                    @VariableDeclareWord(word = "member", comment = "成员"),
                    @VariableDeclareWord(word = "user", comment = "用户")
            }
    )
    @DbtoFieldFlag(
            value = "创建这个服务的team当时的成员的用户的id",
            describe = "用于标识创建这个服务的team当时的成员的用户的id"
    )
    @ReferDbtoById(
            dbtoClass = UserDbto.class
    )
    private Long createTeamMemberUserId;

    /**
     * 进度状态。
     *
     * @see #progressStatus
     */
    @TableField(
            value = "f_progress_status"
    )
    @Column(
            comment = "项目的任务的状态",
            isNull = false,
            length = 20,
            type = MySqlTypeConstant.VARCHAR
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "progress", comment = "进展"),
                    @VariableDeclareWord(word = "status", comment = "状态")
            }
    )
    @DbtoFieldFlag(
            value = "项目的任务的状态",
            describe = "用于标识项目的任务的状态"
    )
    private ProjectTaskProgressStatus progressStatus;

    /**
     * 进度阶段。
     *
     * @see #progressStage
     */
    @TableField(
            value = "f_progress_stage"
    )
    @Column(
            comment = "项目的任务的进展阶段",
            isNull = false,
            length = 20,
            type = MySqlTypeConstant.VARCHAR
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "progress", comment = "进展"),
                    @VariableDeclareWord(word = "stage", comment = "阶段")
            }
    )
    @DbtoFieldFlag(
            value = "项目的任务的进展阶段",
            describe = "用于标识项目的任务的进展阶段"
    )
    private ProjectTaskProgressStage progressStage;

    /**
     * 所属标记之留言板的id。
     *
     * @see #markerNoteBoardId
     * @see MarkerSubjectNoteBoardDbto#id
     */
    @TableField(
            value = "f_marker_note_board_id"
    )
    @Column(
            comment = "标记之留言板的id",
            isNull = false,
            length = 20
    )
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "marker", comment = "标记"),
                    @VariableDeclareWord(word = "note", comment = "笔记"),
                    @VariableDeclareWord(word = "board", comment = "板")
            }
    )
    @DbtoFieldFlag(
            value = "标记之留言板的id",
            describe = "用于标识标记之留言板的id"
    )
    @ReferDbtoById(
            dbtoClass = MarkerSubjectNoteBoardDbto.class
    )
    private Long markerNoteBoardId;

    /**
     * 计划的开始时间。
     *
     * @see #planningBeginDate
     */
    @TableField(
            value = "f_planning_begin_date"
    )
    @Column(
            comment = "规划的开始时间",
            isNull = false,
            type = MySqlTypeConstant.DATETIME
    )
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "planning", comment = "规划"),
                    @VariableDeclareWord(word = "begin", comment = "开始"),
                    @VariableDeclareWord(word = "date", comment = "时间")
            }
    )
    @DbtoFieldFlag(
            value = "规划的开始时间",
            describe = "用于标识规划的开始时间"
    )
    private Date planningBeginDate;

    /**
     * 计划的结束时间。
     *
     * @see #planningEndDate
     */
    @TableField(
            value = "f_planning_end_date"
    )
    @Column(
            comment = "规划的结束时间",
            isNull = false,
            type = MySqlTypeConstant.DATETIME
    )
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "planning", comment = "规划"),
                    @VariableDeclareWord(word = "end", comment = "结束"),
                    @VariableDeclareWord(word = "date", comment = "时间")
            }
    )
    @DbtoFieldFlag(
            value = "规划的结束时间",
            describe = "用于标识规划的结束时间"
    )
    private Date planningEndDate;

    /**
     * 是不是有历史版本。
     *
     * @see #haveHistoryVersion
     */
    @TableField(
            value = "f_have_history_version",
            fill = FieldFill.INSERT
    )
    @Column(
            comment = "是不是有历史版本",
            isNull = false
    )
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "have", comment = "有"),
                    @VariableDeclareWord(word = "history", comment = "历史"),
                    @VariableDeclareWord(word = "version", comment = "版本")
            }
    )
    @DbtoFieldFlag(
            value = "是不是有历史版本",
            describe = "用于标识是不是有历史版本"
    )
    private Boolean haveHistoryVersion;

    /**
     * 是否逻辑删除。
     *
     * @see #logicDelete
     */
    @TableField(
            value = "f_logic_delete",
            fill = FieldFill.INSERT
    )
    @Column(
            comment = "这个实体有没有被删除",
            isNull = false
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "logic", comment = "逻辑"),
                    @VariableDeclareWord(word = "delete", comment = "删除")
            }
    )
    @DbtoFieldFlag(
            value = "这个实体有没有被删除",
            describe = "用于标识这个实体有没有被删除"
    )
    private Boolean logicDelete;

    /**
     * 重要性。
     *
     * @see #importantWeight
     */
    @TableField(
            value = "f_important_weight"
    )
    @Column(
            name = "f_important_weight",
            comment = "重要的程度。",
            type = MySqlTypeConstant.VARCHAR,
            isNull = false
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "important", comment = "重要的"),
                    @VariableDeclareWord(word = "weight", comment = "权重")
            }
    )
    @DbtoFieldFlag(
            value = "重要的程度",
            describe = "用于标识重要的程度"
    )
    private EfficientImportantEnum importantWeight;

    /**
     * 紧急性。
     *
     * @see #urgentWeight
     */
    @TableField(
            value = "f_urgent_weight"
    )
    @Column(
            name = "f_urgent_weight",
            comment = "紧急的程度",
            isNull = false,
            type = MySqlTypeConstant.VARCHAR
    )
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "urgent", comment = "紧急的"),
                    @VariableDeclareWord(word = "weight", comment = "权重")
            }
    )
    @DbtoFieldFlag(
            value = "紧急的程度",
            describe = "用于标识紧急的程度"
    )
    private EfficientUrgentEnum urgentWeight;

    /**
     * 所属项目的状态。
     *
     * @see #projectStatus
     */
    @TableField(
            value = "f_project_status"
    )
    @Column(
            name = "f_project_status",
            comment = "所属项目的状态",
            isNull = false,
            type = MySqlTypeConstant.VARCHAR
    )
    @Index
    @CodeStandardDatabaseFieldRedundancyByForeignKey(
            foreignKeyBeanClass = ProjectDbto.class,
            foreignKeyName = "id",
            targetName = "projectId"
    )
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "project", comment = "项目"),
                    @VariableDeclareWord(word = "status", comment = "状态")

            }
    )
    private ProjectUsefulProcessStatus projectStatus;

    /**
     * 标识的交流内容的key。
     *
     * @return 交流的内容的key
     */
    @Override
    public OptionalString showExchangeContentKey() {
        // Wraps the raw key, so a task whose exchangeContentUniqueKey is still null yields an
        // empty OptionalString rather than failing; the column itself is declared non-null, so the
        // empty case only arises before the key is filled.
        return OptionalString.ofNullable(exchangeContentUniqueKey);
    }

    /**
     * 统计待我处理的bean
     *
     * @param teams          团队列表
     * @param teamMembers    团队成员列表
     * @param mineMemberIds  我的团队成员id集合
     * @return 命中时的待办原因
     */
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "liable", comment = "责任")
            }
    )
    public Optional<UserTodoTaskCauseBean> countCauseBeanByUserLiable(
            List<ProjectTeamDbto> teams,
            List<ProjectTeamMemberDbto> teamMembers,
            SetLong mineMemberIds) {
        // 筛选出属于我且是团队负责人的成员。
        List<ProjectTeamMemberDbto> mineLiableTeamMembers =
                teamMembers.stream()
                        // 负责人的成员
                        .filter(ProjectTeamMemberDbto::ifTeamLiable)
                        // 我的成员
                        .filter(EntityDbtoFlag.matcherOfAnyId(mineMemberIds))
                        .collect(Collectors.toList())
                ;
        // 由上面的成员集合得到团队集合。
        List<ProjectTeamDbto> mineLiableTeams =
                teams.stream()
                        .filter(EntityDbtoFlag.matcherOfAnyId(
                                SetLong.of(ProjectTeamMemberDbto::getTeamId, mineLiableTeamMembers)
                        ))
                        .collect(Collectors.toList())
                ;
        // 匹配我的成员待办
        Predicate<ProjectTaskDbto> mineMemberTodoPredicate =
                task -> task.matchTodoTeamMemberId(mineMemberIds);
        // 匹配我负责的团队待办
        Predicate<ProjectTaskDbto> mineLiableTeamTodoPredicate =
                task -> task.matchTodoTeamId(
                        SetLong.of(AbstractEntityDbto::getId, mineLiableTeams)
                );
        Predicate<ProjectTaskDbto> fullPredicate =
                mineMemberTodoPredicate.or(mineLiableTeamTodoPredicate);
        // Optional.of(this) is never empty, so the result depends only on fullPredicate. When the
        // predicate holds, UserTodoTaskCauseBean.create builds the cause from this task; otherwise
        // the result is Optional.empty(). With empty teams or teamMembers lists, the liable-team
        // set is empty, so only the direct member match can succeed.
        return Optional.of(this)
                .filter(fullPredicate)
                .map(UserTodoTaskCauseBean::create)
                ;
    }

    // 手写set方法。

    public void setImportantWeight(EfficientImportantEnum importantWeight) {
        // Stores the weight as given; a null here conflicts with the non-null column declared on
        // importantWeight.
        this.importantWeight = importantWeight;
    }

    // Stores the weight as given; a null here conflicts with the non-null column declared on
    // urgentWeight.
    public void setUrgentWeight(EfficientUrgentEnum urgentWeight) {
        this.urgentWeight = urgentWeight;
    }

    @Override
    public Optional<Long> showProjectId() {
        // Null projectId becomes an empty Optional, so the MapperOneProjectFlag callers can tell
        // an unfilled task from one that belongs to a project.
        return Optional.ofNullable(projectId);
    }

    // 表明团队成员相关的。

    @Override
    public Stream<Long> showProjectTeamMemberIdStream() {
        return Stream.of(this.createTeamMemberId, this.workForTeamMemberId, this.todoTeamMemberId)
                .filter(Objects::nonNull)
                ;
    }

    // 表明团队相关的。

    @Override
    public Stream<Long> showProjectTeamIdStream() {
        return Stream.of(this.createTeamId, this.workForTeamId, this.todoTeamId)
                .filter(Objects::nonNull);
    }

    /**
     * 根据创建者补充相关的值。
     *
     * @param teamMember 创建者
     * @return this
     */
    @CodeStandardInstanceFieldsFill
    public ProjectTaskDbto fillCreateByTeamMember(ProjectTeamMemberDbto teamMember) {
        // Copies all three creator columns from one member, so createTeamId, createTeamMemberId
        // and createTeamMemberUserId describe the same person; all three columns are declared
        // non-null. A null teamMember throws a NullPointerException here, before anything is
        // written.
        this.createTeamId = teamMember.getTeamId();
        // The member's own id becomes the creator member id, which also feeds
        // showProjectTeamMemberIdStream.
        this.createTeamMemberId = teamMember.getId();
        // The user id is stored too, so lookups by user do not need to join through the member
        // row.
        this.createTeamMemberUserId = teamMember.getUserId();
        // Returning this lets callers chain this call with the other fill methods on the same
        // task.
        return this;
    }

    /**
     * 设置待处理的团队和成员，均可为空。
     */
    @CodeStandardInstanceFieldsFill
    public ProjectTaskDbto fillTodoTeamAndMemberNullable(
            Long todoTeamId, Long todoTeamMemberId) {
        this.todoTeamId = todoTeamId;
        this.todoTeamMemberId = todoTeamMemberId;
        return this;
    }

    /**
     * 设置是服务哪个团队和成员，均可为空。
     */
    @CodeStandardInstanceFieldsFill
    public ProjectTaskDbto fillWorkForTeamAndMemberNullable(
            Long workForTeamId, Long workForTeamMemberId) {
        // Both work-for ids are overwritten as given, and either may be null. ifWorkForOne is true
        // when at least one of them ends up non-null, so clearing both makes ifNotWorkForOne true.
        this.workForTeamId = workForTeamId;
        this.workForTeamMemberId = workForTeamMemberId;
        return this;
    }

    /**
     * 根据状态填充进展阶段。
     *
     * @param status 状态
     * @return this
     */
    public ProjectTaskDbto fillProgressByStatus(ProjectTaskProgressStatus status) {
        // 方法必填
        AssertUtil.assertMethodRequire(status, "status");
        // Status and stage are set together here, which keeps the stage consistent with the
        // status. setProgressStatus and setProgressStage write only one column each.
        this.progressStatus = status;
        // The stage is derived from the status by the status itself, so a caller cannot pair a
        // status with an unrelated stage through this method. A null status would already fail at
        // this dereference, after the AssertUtil check above.
        this.progressStage = status.mapperProgressStage();
        return this;
    }

    /**
     * 是否是需要验证。
     *
     * @return 是否是需要验证
     */
    public boolean ifRequireVerify() {
        // Delegates to progressStatus with no null check, so calling this on a task whose status
        // was never set throws a NullPointerException.
        return this.progressStatus.ifRequireVerify();
    }

    /**
     * 是否不是需要验证。
     *
     * @return 是否不是需要验证
     */
    public boolean ifNotRequireVerify() {
        // Delegates to the status rather than negating ifRequireVerify, so its meaning rests on
        // the enum's own definition of that method.
        return this.progressStatus.ifNotRequireVerify();
    }

    /**
     * 是否是运行中。
     *
     * @return 是否是运行中
     */
    public boolean ifRunning() {
        // Delegates to progressStatus and needs it to be non-null, like the other status
        // predicates.
        return this.progressStatus.ifRunning();
    }

    /**
     * 是否不是运行中。
     *
     * @return 是否不是运行中
     */
    public boolean ifNotRunning() {
        // Delegates to the status's own negated check and needs a non-null progressStatus.
        return this.progressStatus.ifNotRunning();
    }

    /**
     * 是否需要处理。
     *
     * @return 是否需要处理
     */
    public boolean ifTodoHandle() {
        // A task needs handling when it is either running or waiting for verification. Any other
        // status makes this false. Both checks read progressStatus, so a null status throws a
        // NullPointerException.
        return (this.ifRunning() || this.ifRequireVerify());
    }


    /**
     * 是否不是需要处理。
     *
     * @return 是否不是需要处理
     */
    public boolean ifNotTodoHandle() {
        // Defined as the plain negation of ifTodoHandle, so the two can never disagree.
        return !this.ifTodoHandle();
    }

    /**
     * 是否不是服务某个团队或成员。
     *
     * @return 是否不是服务某个团队或成员
     */
    public boolean ifNotWorkForOne() {
        // True only when both workForTeamId and workForTeamMemberId are null.
        return !this.ifWorkForOne();
    }
    
    /**
     * 是否是服务某个团队或成员。
     *
     * @return 是否是服务某个团队或成员
     */
    public boolean ifWorkForOne() {
        // A task serves someone if either the work-for team or the work-for member is set. A
        // member alone counts, even with no team.
        return this.workForTeamId != null || this.workForTeamMemberId != null;
    }

    /**
     * 是否逻辑删除，未设置时视为已删除。
     *
     * @return 是否逻辑删除
     */
    public boolean ifLogicDelete() {
        // An unset flag is treated as deleted, so a task whose logicDelete is still null, for
        // example before the insert-time fill runs, reports true here and false from
        // ifNotLogicDelete.
        return Optional.ofNullable(logicDelete).orElse(true);
    }

    /**
     * 是否不是逻辑删除。
     *
     * @return 是否不是逻辑删除
     */
    public boolean ifNotLogicDelete() {
        // Because ifLogicDelete maps null to true, this returns true only when logicDelete is
        // explicitly false.
        return !this.ifLogicDelete();
    }

    /**
     * 匹配todoTeamMemberId。
     *
     * @param targetIds 目标id
     * @return 是否匹配
     */
    public boolean matchTodoTeamMemberId(SetLong targetIds) {
        return todoTeamMemberId != null && targetIds.contains(todoTeamMemberId);
    }

    /**
     * 有todoTeamMemberId。
     *
     * @return 是否是有todoTeamMemberId
     */
    public boolean haveTodoTeamMemberId() {
        return todoTeamMemberId != null;
    }

    /**
     * 并没有todoTeamMemberId。
     *
     * @return 是否没有todoTeamMemberId
     */
    public boolean haveNotTodoTeamMemberId() {
        // Plain negation of haveTodoTeamMemberId.
        return !this.haveTodoTeamMemberId();
    }

    /**
     * 匹配 todoTeamId。
     *
     * @param targetIds 目标id
     * @return 是否匹配
     */
    public boolean matchTodoTeamId(SetLong targetIds) {
        return todoTeamId != null && targetIds.contains(todoTeamId);
    }

    // Raw value, possibly null; showProjectId wraps the same field in an Optional.
    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoResource() {
        return logoResource;
    }

    public void setLogoResource(String logoResource) {
        this.logoResource = logoResource;
    }

    // Raw key; showExchangeContentKey returns the same value wrapped in an OptionalString.
    public String getExchangeContentUniqueKey() {
        return exchangeContentUniqueKey;
    }

    public void setExchangeContentUniqueKey(String exchangeContentUniqueKey) {
        this.exchangeContentUniqueKey = exchangeContentUniqueKey;
    }

    public Long getTodoTeamId() {
        return todoTeamId;
    }

    public void setTodoTeamId(Long todoTeamId) {
        this.todoTeamId = todoTeamId;
    }

    public Long getCreateTeamId() {
        return createTeamId;
    }

    public void setCreateTeamId(Long createTeamId) {
        this.createTeamId = createTeamId;
    }

    public Long getCreateTeamMemberId() {
        return createTeamMemberId;
    }

    public void setCreateTeamMemberId(Long createTeamMemberId) {
        this.createTeamMemberId = createTeamMemberId;
    }

    public Long getCreateTeamMemberUserId() {
        return createTeamMemberUserId;
    }

    public void setCreateTeamMemberUserId(Long createTeamMemberUserId) {
        this.createTeamMemberUserId = createTeamMemberUserId;
    }

    public ProjectTaskProgressStatus getProgressStatus() {
        return progressStatus;
    }

    // Writes only the status column; progressStage is left unchanged, whereas fillProgressByStatus
    // sets both from the one status.
    public void setProgressStatus(ProjectTaskProgressStatus progressStatus) {
        this.progressStatus = progressStatus;
    }

    public ProjectTaskProgressStage getProgressStage() {
        return progressStage;
    }

    // Writes only the stage column, with no check against progressStatus; fillProgressByStatus
    // derives the stage from the status instead.
    public void setProgressStage(ProjectTaskProgressStage progressStage) {
        this.progressStage = progressStage;
    }

    public Long getMarkerNoteBoardId() {
        return markerNoteBoardId;
    }

    public void setMarkerNoteBoardId(Long markerNoteBoardId) {
        this.markerNoteBoardId = markerNoteBoardId;
    }

    // Stored as given; no ordering against planningEndDate is applied in this class.
    public Date getPlanningBeginDate() {
        return planningBeginDate;
    }

    public void setPlanningBeginDate(Date planningBeginDate) {
        this.planningBeginDate = planningBeginDate;
    }

    public Date getPlanningEndDate() {
        return planningEndDate;
    }

    public void setPlanningEndDate(Date planningEndDate) {
        this.planningEndDate = planningEndDate;
    }

    // The column is marked for insert-time fill, so this may return null on an object that has not
    // been inserted yet.
    public Boolean getHaveHistoryVersion() {
        return haveHistoryVersion;
    }

    public void setHaveHistoryVersion(Boolean haveHistoryVersion) {
        this.haveHistoryVersion = haveHistoryVersion;
    }

    // Returns the raw Boolean, which may be null; ifLogicDelete instead treats null as deleted.
    public Boolean getLogicDelete() {
        return logicDelete;
    }

    // Setting null makes ifLogicDelete report the task as deleted.
    public void setLogicDelete(Boolean logicDelete) {
        this.logicDelete = logicDelete;
    }

    public Long getTodoTeamMemberId() {
        return todoTeamMemberId;
    }

    // Changing this alters matchTodoTeamMemberId and showProjectTeamMemberIdStream, and so whether
    // the task counts as pending for a member.
    public void setTodoTeamMemberId(Long todoTeamMemberId) {
        this.todoTeamMemberId = todoTeamMemberId;
    }

    public Long getWorkForTeamId() {
        return workForTeamId;
    }

    // Together with workForTeamMemberId, this decides ifWorkForOne.
    public void setWorkForTeamId(Long workForTeamId) {
        this.workForTeamId = workForTeamId;
    }

    public Long getWorkForTeamMemberId() {
        return workForTeamMemberId;
    }

    // A non-null value here alone makes ifWorkForOne true.
    public void setWorkForTeamMemberId(Long workForTeamMemberId) {
        this.workForTeamMemberId = workForTeamMemberId;
    }

    public EfficientImportantEnum getImportantWeight() {
        return importantWeight;
    }

    public EfficientUrgentEnum getUrgentWeight() {
        return urgentWeight;
    }

    // The annotation on this field marks it as a redundant copy of a ProjectDbto value keyed by
    // projectId, so it reflects the project's status as last stored on this row.
    public ProjectUsefulProcessStatus getProjectStatus() {
        return projectStatus;
    }

    // Stores the value as given; nothing in this class ties it to the current projectId.
    public void setProjectStatus(ProjectUsefulProcessStatus projectStatus) {
        this.projectStatus = projectStatus;
    }
}
