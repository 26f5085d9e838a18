/*
 * Holds one row of per-project summary counters in t_project_overview: teams, members, tasks,
 * services (tasks for which ifWorkForOne is true), and how many of each are running or awaiting
 * acceptance. createInitInstanceByProjectId builds an all-zero row for a project.
 * createCountOverviewByTasksAndTeamAndMembers recomputes the task, service, team and member counts
 * from lists already loaded, but leaves projectId and both require-verify counts unset.
 * ifProgressStatus reads the running and require-verify task counts, so those two fields must be
 * filled before it is called.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldForeignKey;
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
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 项目的总览
 */
@TableName("t_project_overview")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "overview", comment = "总览"),
})
@DbtoClassFlag(value = "项目的总览", describe = "项目的总览")
public class ProjectOverviewDbto
        extends AbstractSiteDbto<ProjectOverviewDbto>
        implements MapperOneProjectFlag {

    // Foreign key to ProjectDbto, also exposed through showProjectId for MapperOneProjectFlag. The
    // column is declared NOT NULL and indexed.
    @TableField("f_project_id")
    @Column(name = "f_project_id",
            comment = "对应的项目id", isNull = false)
    @Index
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "项目id")
    @DbtoFieldFlag(value = "项目id", describe = "用于标识项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;

    // Number of teams taking part. The counting factory sets it to the size of the team list it is
    // given and does not de-duplicate.
    @TableField("f_team_count")
    @Column(name = "f_team_count", comment = "参与项目的团队数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "team", comment = "团队"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "参与项目的团队数", describe = "用于标识参与项目的团队数")
    private Integer teamCount;

    // Member count, taken as the size of the member list passed to the counting factory. A member
    // listed twice is counted twice.
    @TableField("f_team_member_count")
    @Column(name = "f_team_member_count", comment = "参与项目的成员数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "team", comment = "团队"),
            @VariableDeclareWord(word = "member", comment = "成员"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "参与项目的成员数", describe = "用于标识参与项目的成员数")
    private Integer teamMemberCount;

    @TableField("f_task_count")
    @Column(name = "f_task_count", comment = "任务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "task", comment = "任务"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "任务总数", describe = "用于标识任务总数")
    private Integer taskCount;

    // Services are the tasks for which ProjectTaskDbto.ifWorkForOne is true. When both counts come
    // from the counting factory, serviceCount never exceeds taskCount.
    @TableField("f_service_count")
    @Column(name = "f_service_count", comment = "服务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "service", comment = "服务"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "服务总数", describe = "用于标识服务总数")
    private Integer serviceCount;

    @TableField("f_task_running_count")
    @Column(name = "f_task_running_count", comment = "进行中的任务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "task", comment = "任务"),
            @VariableDeclareWord(word = "running", comment = "进行中"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "进行中的任务总数", describe = "用于标识进行中的任务总数")
    private Integer taskRunningCount;

    @TableField("f_service_running_count")
    @Column(name = "f_service_running_count", comment = "进行中的服务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "service", comment = "服务"),
            @VariableDeclareWord(word = "running", comment = "进行中"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "进行中的服务总数", describe = "用于标识进行中的服务总数")
    private Integer serviceRunningCount;


    // The Java name says verify while the mapped column says accept. The @TableField value, not
    // the field name, decides the column, so renaming only the field leaves storage unchanged.
    // This count is one of the two that ifProgressStatus reads.
    @TableField("f_task_require_accept_count")
    @Column(name = "f_task_require_accept_count", comment = "进行中的任务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "task", comment = "任务"),
            @VariableDeclareWord(word = "require", comment = "需要"),
            @VariableDeclareWord(word = "accept", comment = "接受"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "进行中的任务总数", describe = "用于标识进行中的任务总数")
    private Integer taskRequireVerifyCount;

    @TableField("f_service_require_accept_count")
    @Column(name = "f_service_require_accept_count", comment = "进行中的服务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "service", comment = "服务"),
            @VariableDeclareWord(word = "require", comment = "需要"),
            @VariableDeclareWord(word = "accept", comment = "接受"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "进行中的服务总数", describe = "用于标识进行中的服务总数")
    private Integer serviceRequireVerifyCount;

    // Builds the starting overview for a project with every counter set to 0 rather than null.
    // This satisfies the NOT NULL columns and lets ifProgressStatus unbox the counts; the result
    // reports ifProgressStatus as false. projectId comes in as a primitive long, so it is never
    // null here.
    public static ProjectOverviewDbto createInitInstanceByProjectId(long projectId) {
        ProjectOverviewDbto instance = new ProjectOverviewDbto();
        instance.projectId = projectId;
        instance.serviceCount = 0;
        instance.serviceRunningCount = 0;
        instance.serviceRequireVerifyCount = 0;
        instance.taskCount = 0;
        instance.taskRunningCount = 0;
        instance.taskRequireVerifyCount = 0;
        instance.teamCount = 0;
        instance.teamMemberCount = 0;
        return instance;
    }

    // Derives counts from lists already loaded for one project, and all three lists must be
    // non-null. Example: five tasks (two running) with three ifWorkForOne (one running), two teams
    // and seven members give 5, 2, 3, 1, 2 and 7. projectId and both require-verify counts stay
    // null, so the caller fills them before saving or calling ifProgressStatus.
    public static ProjectOverviewDbto createCountOverviewByTasksAndTeamAndMembers(List<ProjectTaskDbto> projectTaskList
            , List<ProjectTeamDbto> projectTeamList
            , List<ProjectTeamMemberDbto> projectMemberList) {
        ProjectOverviewDbto instance = new ProjectOverviewDbto();
        instance.taskCount = projectTaskList.size();
        // Stream count returns a long. The int cast cannot overflow, because a filtered count
        // never exceeds the list size, which is itself an int.
        instance.taskRunningCount = (int) projectTaskList.stream()
                .filter(ProjectTaskDbto::ifRunning)
                .count();
        // The service sublist is collected once so that it supplies both serviceCount and
        // serviceRunningCount.
        List<ProjectTaskDbto> projectTaskServiceList = projectTaskList.stream()
                .filter(ProjectTaskDbto::ifWorkForOne)
                .collect(Collectors.toList());
        instance.serviceCount = projectTaskServiceList.size();
        instance.serviceRunningCount = (int) projectTaskServiceList.stream()
                .filter(ProjectTaskDbto::ifRunning)
                .count();
        instance.teamMemberCount = projectMemberList.size();
        instance.teamCount = projectTeamList.size();
        return instance;
    }


    // Returns empty instead of null while projectId is unset, as it is on overviews built by the
    // counting factory.
    @Override
    public Optional<Long> showProjectId() {
        return Optional.ofNullable(projectId);
    }

    // True when at least one task is running or awaiting acceptance. Only these two task counters
    // are read; both are unboxed, so a null in either throws NullPointerException.
    public boolean ifProgressStatus() {
        return taskRunningCount > 0
                || taskRequireVerifyCount > 0;
    }

    // Negation of ifProgressStatus, with the same null behaviour.
    public boolean ifNotProgressStatus() {
        return !ifProgressStatus();
    }

    // Plain accessors. The setters do no checks of their own.
    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Integer getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(Integer teamCount) {
        this.teamCount = teamCount;
    }

    public Integer getTeamMemberCount() {
        return teamMemberCount;
    }

    public void setTeamMemberCount(Integer teamMemberCount) {
        this.teamMemberCount = teamMemberCount;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public Integer getTaskRunningCount() {
        return taskRunningCount;
    }

    public void setTaskRunningCount(Integer taskRunningCount) {
        this.taskRunningCount = taskRunningCount;
    }

    public Integer getServiceRunningCount() {
        return serviceRunningCount;
    }

    public void setServiceRunningCount(Integer serviceRunningCount) {
        this.serviceRunningCount = serviceRunningCount;
    }

    public Integer getTaskRequireVerifyCount() {
        return taskRequireVerifyCount;
    }

    public void setTaskRequireVerifyCount(Integer taskRequireVerifyCount) {
        this.taskRequireVerifyCount = taskRequireVerifyCount;
    }

    public Integer getServiceRequireVerifyCount() {
        return serviceRequireVerifyCount;
    }

    public void setServiceRequireVerifyCount(Integer serviceRequireVerifyCount) {
        this.serviceRequireVerifyCount = serviceRequireVerifyCount;
    }
}
