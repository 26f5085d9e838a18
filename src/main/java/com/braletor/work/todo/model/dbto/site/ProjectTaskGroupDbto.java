/*
 * Maps a named task group within a project to t_project_task_group, holding its title, owning
 * project, a hide/show flag and a sort weight. The show methods give null-tolerant views of the
 * stored wrapper values. showUseStatus treats a missing flag as false, showUseSorter hands the raw
 * sorter to countUseSorter, and showProjectId returns an Optional for the MapperOneProjectFlag
 * contract.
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
import com.braletor.framework.model.able.UseStatusOptional;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;

import java.util.Optional;

/**
 * 项目任务的分组
 */
@TableName("t_project_task_group")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "task", comment = "任务"),
        @VariableDeclareWord(word = "group", comment = "分组"),
})
@DbtoClassFlag(value = "项目任务的分组", describe = "项目任务的分组")
public class ProjectTaskGroupDbto
        extends AbstractSiteDbto<ProjectTaskGroupDbto>
        implements MapperOneProjectFlag
        , UseStatusOptional {

    // Title of up to 200 characters, declared not nullable.
    @TableField("f_title")
    @Column(comment = "任务分组标题", isNull = false, length = 200)
    @CodeStandardVariableDeclareSingleWord(word = "title", comment = "任务分组标题")
    @DbtoFieldFlag(value = "任务分组标题", describe = "用于标识任务分组标题")
    private String title;


    // Owning project, referenced by ProjectDbto id. It is indexed and declared with length 20.
    @TableField("f_project_id")
    @Column(comment = "项目id", isNull = false, length = 20)
    @Index
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "项目id")
    @DbtoFieldFlag(value = "项目id", describe = "用于标识项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;

    // The column comment calls this the hide marker. Read it through showUseStatus, so that a null
    // value counts as false.
    @TableField("f_use_status")
    @Column(name = "f_use_status", comment = "标记要不要隐藏", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "use", comment = "标记"),
            @VariableDeclareWord(word = "status", comment = "状态"),
    })
    @DbtoFieldFlag(value = "标记要不要隐藏", describe = "用于标记要不要隐藏")
    private Boolean useStatus;

    // Sort weight stored as an indexed Double. Read it through showUseSorter, which passes even a
    // null value on to countUseSorter.
    @TableField("f_use_sorter")
    @Column(name = "f_use_sorter", comment = "标记排序依据。", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "use", comment = "标记"),
            @VariableDeclareWord(word = "sorter", comment = "排序"),
    })
    @DbtoFieldFlag(value = "标记排序依据", describe = "用于标记排序依据")
    private Double useSorter;

    // Null and false both give false; only a stored true gives true.
    public boolean showUseStatus() {
        return Optional.ofNullable(useStatus)
                .orElse(false);
    }

    // Passes the wrapper to countUseSorter unchanged, so how a null sorter turns into a double is
    // up to that method.
    public double showUseSorter() {
        return countUseSorter(useSorter);
    }

    // Empty while projectId is unset.
    @Override
    public Optional<Long> showProjectId() {
        return Optional.ofNullable(projectId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Plain accessors with no checks. The getters return the raw wrappers, which can be null,
    // unlike the show methods.
    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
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
}
