/*
 * Defines the task progress lifecycle. Each status carries a title, a running flag, a
 * requireVerify flag and the names of the statuses it may move to, which are returned by showNexts
 * for TypeSwitchAssert. The static stream helpers split the statuses by the running flag, and
 * mapperProgressStage maps each status to its ProjectTaskProgressStage.
 */
package com.braletor.work.todo.model.status.project;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.TypeSwitchAssert;
import com.braletor.framework.util.type.EnumTypeShower;
import com.braletor.work.todo.model.dto.ModuleHaveNames;
import com.braletor.work.todo.model.dto.NameTitle;
import com.braletor.work.todo.model.dto.NameTitleDescribe;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum ProjectTaskProgressStatus implements TypeSwitchAssert, EnumTypeShower<ProjectTaskProgressStatus>, NameTitle {

    /**
     * The trailing strings are successor names given as plain strings, so renaming a constant does
     * not update them. For example, planning may move to resign, ready or cancel.
     */
    planning("已规划", true, false, "resign", "ready", "cancel"),
    resign("被婉拒", true, false, "planning", "ready", "cancel"),
    ready("已就绪", true, false, "resign", "progress", "cancel"),
    progress("进行中", true, false, "resign", "finish", "cancel"),
    /**
     * finish and cancel are the only statuses that require verification, and both may move to
     * closed or go back to planning.
     */
    finish("完成了", false, true, "planning", "closed"),
    cancel("取消了", false, true, "planning", "closed"),
    /**
     * closed is not running and may only be reopened to planning.
     */
    closed("关闭了", false, false, "planning"),

    ;

    private final String title;

    private final String[] nexts;

    /**
     * True for planning, resign, ready and progress, and false for finish, cancel and closed.
     */
    private final boolean running;

    /**
     * 需要 验收
     */
    private final boolean requireVerify;

    public String title() {
        return title;
    }


    public boolean ifRunning() {
        return running;
    }

    public boolean ifNotRunning() {
        return !ifRunning();
    }

    public boolean ifRequireVerify() {
        return requireVerify;
    }

    public boolean ifNotRequireVerify() {
        return !ifRequireVerify();
    }

    /**
     * Filters values() in declaration order and yields planning, resign, ready and progress.
     */
    public static Stream<ProjectTaskProgressStatus> showRunningStatusStream() {
        return Stream.of(ProjectTaskProgressStatus.values()).filter(ProjectTaskProgressStatus::ifRunning);
    }

    public static Stream<ProjectTaskProgressStatus> showNotRunningStatusStream() {
        return Stream.of(ProjectTaskProgressStatus.values()).filter(ProjectTaskProgressStatus::ifNotRunning);
    }

    ProjectTaskProgressStatus(String title, boolean running, boolean requireVerify, String... nexts) {
        this.title = title;
        this.running = running;
        this.requireVerify = requireVerify;
        this.nexts = nexts;
    }

    @Override
    public String[] showNexts() {
        // Returns the stored array, so a caller could change it.
        return nexts;
    }

    public static Stream<ModuleHaveNames> showModuleNames() {
        List<NameTitleDescribe> names = Stream.of(ProjectTaskProgressStatus.values())
                .map(NameTitle::showNameTitleDescribe).collect(Collectors.toList());
        return Stream.of(new ModuleHaveNames("projectTaskProgressStatus", names));
    }

    @Override
    public void fillFieldToMap(Map<String, Object> fieldMap) {
        fieldMap.put("title", title);
        fieldMap.put("nexts", nexts);
        fieldMap.put("running", running);
        fieldMap.put("requireVerify", requireVerify);
    }

    public ProjectTaskProgressStage mapperProgressStage() {
        return Stream.of(ProjectTaskProgressStage.values())
                .filter(stage -> stage.containsStatus(this))
                .findFirst().orElseThrow(() -> new ServerException(Status.Server.fatalBug, "没有合适的stage", this));
    }

    @Override
    public NameTitleDescribe showNameTitleDescribe() {
        return new NameTitleDescribe(this.name(), title);
    }

    public static List<Map<String, Object>> showAllFieldMaps() {
        // Delegates to the inherited showFieldMaps, with ready as the receiver.
        return ready.showFieldMaps();
    }
}
