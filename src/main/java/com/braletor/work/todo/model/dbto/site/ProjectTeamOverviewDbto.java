/*
 * Holds one row of the t_project_team_overview table: a summary for one team of a project that
 * links the two ids and keeps five counters, for members, tasks, services, running tasks and
 * running services. Rows are meant to start from createInitInstanceByTeam, which copies both ids
 * out of a ProjectTeamDbto and sets every counter to zero. After that the counters change only
 * through their setters, so whoever updates them must keep them consistent. The column, index and
 * reference annotations drive the MyBatis-Plus mapping and the actable table definition.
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
import com.braletor.framework.util.asserts.AssertUtil;

/**
 * <h1>{@link ProjectTeamOverviewDbto}</h1>
 * 项目的团队的总览。
 */
@TableName(value = "t_project_team_overview")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(
        words = {
                @VariableDeclareWord(word = "project", comment = "项目"),
                @VariableDeclareWord(word = "team", comment = "团队"),
                @VariableDeclareWord(word = "overview", comment = "总览")
        }
)
@DbtoClassFlag(value = "项目的团队的总览", describe = "项目的团队的总览")
public class ProjectTeamOverviewDbto extends AbstractSiteDbto<ProjectTeamOverviewDbto> {


    // Id of the project the team belongs to, copied from the team by the factory; the column is
    // indexed and NOT NULL and refers to ProjectDbto by id, so it must be set before the row is
    // written.
    @TableField(value = "f_project_id")
    @Column(name = "f_project_id", comment = "对应的项目id", isNull = false)
    @Index
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "对应的项目id")
    @DbtoFieldFlag(value = "对应的项目id", describe = "用于标识对应的项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;


    // Id of the ProjectTeamDbto this overview summarises, taken from team.getId() in the factory.
    @TableField(value = "f_team_id")
    @Column(name = "f_team_id", comment = "对应的项目id", isNull = false)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "teamId", comment = "对应的团队id")
    @DbtoFieldFlag(value = "对应的团队id", describe = "用于标识对应的团队id")
    @ReferDbtoById(dbtoClass = ProjectTeamDbto.class)
    private Long teamId;

    // Counters are NOT NULL columns, so an instance built without the factory needs every counter
    // set by hand before it is saved.
    @TableField(value = "f_member_count")
    @Column(name = "f_member_count", comment = "成员总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "member", comment = "成员"),
                    @VariableDeclareWord(word = "count", comment = "数量")
            }
    )
    @DbtoFieldFlag(value = "成员总数", describe = "用于标识成员总数")
    private Integer memberCount;


    // Total task count; nothing in this class compares it with taskRunningCount, so callers keep
    // the two in step.
    @TableField(value = "f_task_count")
    @Column(name = "f_task_count", comment = "任务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "task", comment = "任务"),
                    @VariableDeclareWord(word = "count", comment = "数量")
            }
    )
    @DbtoFieldFlag(value = "任务总数", describe = "用于标识任务总数")
    private Integer taskCount;

    // Total service count, kept separately from serviceRunningCount with no check between them.
    @TableField(value = "f_service_count")
    @Column(name = "f_service_count", comment = "服务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "service", comment = "服务"),
                    @VariableDeclareWord(word = "count", comment = "数量")
            }
    )
    @DbtoFieldFlag(value = "服务总数", describe = "用于标识服务总数")
    private Integer serviceCount;


    // Running-task counter, updated independently of taskCount.
    @TableField(value = "f_task_running_count")
    @Column(name = "f_task_running_count", comment = "进行中的任务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "task", comment = "任务"),
                    @VariableDeclareWord(word = "running", comment = "进行中"),
                    @VariableDeclareWord(word = "count", comment = "数量")
            }
    )
    @DbtoFieldFlag(value = "进行中的任务总数", describe = "用于标识进行中的任务总数")
    private Integer taskRunningCount;

    // Running-service counter, updated independently of serviceCount.
    @TableField(value = "f_service_running_count")
    @Column(name = "f_service_running_count", comment = "进行中的服务总数", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "service", comment = "服务"),
                    @VariableDeclareWord(word = "running", comment = "进行中"),
                    @VariableDeclareWord(word = "count", comment = "数量")
            }
    )
    @DbtoFieldFlag(value = "进行中的服务总数", describe = "用于标识进行中的服务总数")
    private Integer serviceRunningCount;

    // Builds a fresh overview for a team: both ids come from the team and all counters start at 0.
    // For example, a team with id 7 in project 3 yields projectId 3, teamId 7 and five zero
    // counts. A null team throws a NullPointerException on the first getter call.
    public static ProjectTeamOverviewDbto createInitInstanceByTeam(ProjectTeamDbto team) {
        final ProjectTeamOverviewDbto instance = new ProjectTeamOverviewDbto();
        // Both ids are checked before anything is copied, so a team that has not been saved yet,
        // or has no project, is rejected instead of producing an overview with null keys.
        AssertUtil.assertMethodRequire(team.getProjectId(), "team.getProjectId()");
        AssertUtil.assertMethodRequire(team.getId(), "team.getId()");
        instance.projectId = team.getProjectId();
        instance.teamId = team.getId();
        // Zero rather than null, because every counter column is declared NOT NULL.
        instance.serviceCount = 0;
        instance.serviceRunningCount = 0;
        instance.taskCount = 0;
        instance.taskRunningCount = 0;
        instance.memberCount = 0;
        return instance;
    }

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

    public Integer getMemberCount() {
        return memberCount;
    }

    // No validation here; any Integer, including null or a negative value, is stored as given.
    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }
}
