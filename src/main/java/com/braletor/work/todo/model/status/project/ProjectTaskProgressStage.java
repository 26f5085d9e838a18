/*
 * Groups the task progress statuses into four display stages, and each stage holds a fixed array
 * of statuses. ProjectTaskProgressStatus.mapperProgressStage asks every stage through
 * containsStatus to find the stage a status belongs to. Together the arrays list each of the seven
 * statuses exactly once, so that lookup always finds one stage. The stage names and titles are
 * also exposed as NameTitleDescribe lists and as field maps.
 */
package com.braletor.work.todo.model.status.project;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.type.EnumTypeShower;
import com.braletor.work.todo.model.dto.ModuleHaveNames;
import com.braletor.work.todo.model.dto.NameTitle;
import com.braletor.work.todo.model.dto.NameTitleDescribe;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum ProjectTaskProgressStage implements EnumTypeShower<ProjectTaskProgressStage>, NameTitle {

    /**
     * A status added to ProjectTaskProgressStatus must be placed in exactly one of these arrays.
     * If it is in none, mapperProgressStage throws, and if it is in two, the earlier-declared
     * stage wins.
     */
    todo("待执行", new ProjectTaskProgressStatus[]{ProjectTaskProgressStatus.planning, ProjectTaskProgressStatus.ready, ProjectTaskProgressStatus.progress}),
    check("验证中", new ProjectTaskProgressStatus[]{ProjectTaskProgressStatus.finish}),
    assign("待分配", new ProjectTaskProgressStatus[]{ProjectTaskProgressStatus.cancel, ProjectTaskProgressStatus.resign}),
    closed("结束", new ProjectTaskProgressStatus[]{ProjectTaskProgressStatus.closed}),
    ;

    private final ProjectTaskProgressStatus[] statuses;

    private final String title;

    public String title() {
        return title;
    }

    public Stream<ProjectTaskProgressStatus> statusStream() {
        return Stream.of(statuses);
    }

    public boolean containsStatus(ProjectTaskProgressStatus status) {
        AssertUtil.assertMethodRequire(status, "status");
        // A set is rebuilt from the array on every call. For example, check holds only finish, so
        // check.containsStatus(ready) is false.
        return statusStream().collect(Collectors.toSet()).contains(status);
    }

    ProjectTaskProgressStage(String title, ProjectTaskProgressStatus[] statuses) {
        this.statuses = statuses;
        this.title = title;
    }

    public static Stream<ModuleHaveNames> showModuleNames() {
        List<NameTitleDescribe> names = Stream.of(ProjectTaskProgressStage.values())
                .map(NameTitle::showNameTitleDescribe).collect(Collectors.toList());
        // All four stages are wrapped under the module name "projectTaskProgressStage" in a
        // one-element stream.
        return Stream.of(new ModuleHaveNames("projectTaskProgressStage", names));
    }

    @Override
    public void fillFieldToMap(Map<String, Object> fieldMap) {
        fieldMap.put("title", title);
        // The statuses array itself goes into the map, not a copy.
        fieldMap.put("statuses", statuses);
    }

    @Override
    public NameTitleDescribe showNameTitleDescribe() {
        return new NameTitleDescribe(this.name(), title);
    }

    public static List<Map<String, Object>> showAllFieldMaps() {
        // Delegates to the showFieldMaps method inherited from EnumTypeShower, with closed as the
        // receiver.
        return closed.showFieldMaps();
    }
}
