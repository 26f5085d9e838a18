/*
 * Defines the lifecycle states of a project task. Each state carries a display title, a running
 * flag, a requireVerify flag and the names of the states it may move to next. Static helpers
 * filter the states by the running flag, and they expose name–title pairs under the module key
 * "projectTask" and per-state field maps.
 */
package com.braletor.work.todo.model.status.project;

import com.braletor.framework.util.asserts.TypeSwitchAssert;
import com.braletor.framework.util.type.EnumTypeShower;
import com.braletor.work.todo.model.dto.ModuleHaveNames;
import com.braletor.work.todo.model.dto.NameTitle;
import com.braletor.work.todo.model.dto.NameTitleDescribe;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum  ProjectTaskStatus implements TypeSwitchAssert, EnumTypeShower<ProjectTaskStatus>, NameTitle {

  /**
   * The four running states can all be declined ("resign") or cancelled. Apart from that they
   * advance in order: planning to ready, then to progress, then to finish.
   */
  planning("已规划", true, false, "resign", "ready",
      "cancel"),
  resign("被婉拒", true, false, "planning", "ready",
      "cancel"),
  ready("已就绪", true, false,  "resign",  "progress",
      "cancel"),
  progress("进行中", true, false,  "resign",  "finish",
      "cancel"),

  /**
   * finish and cancel stop running and require verification; both lead only to closed or back to
   * planning.
   */
  finish("完成了", false, true,  "planning",  "closed"),
  cancel("取消了", false, true,  "planning",  "closed"),

  /**
   * closed neither runs nor needs verification, and it can only restart at planning.
   */
  closed("关闭了", false, false, "planning");

  private final String title;
  /**
   * Successors are plain strings of constant names, so renaming a constant means editing these
   * lists too.
   */
  private final String[] nexts;
  private final boolean running;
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

  public static Stream<ProjectTaskStatus> showRunningStatusStream() {
    return Stream.of(ProjectTaskStatus.values())
        .filter(ProjectTaskStatus::ifRunning);
  }

  public static Stream<ProjectTaskStatus> showNotRunningStatusStream() {
    return Stream.of(ProjectTaskStatus.values())
        .filter(ProjectTaskStatus::ifNotRunning);
  }

  ProjectTaskStatus(String title, boolean running, boolean requireVerify, String... nexts) {
    this.title = title;
    this.running = running;
    this.requireVerify = requireVerify;
    this.nexts = nexts;
  }

  public String[] showNexts() {
    return nexts;
  }


  /**
   * Collects every constant in declaration order into one ModuleHaveNames, so the returned stream
   * always has exactly one element.
   */
  public static Stream<ModuleHaveNames> showModuleNames() {
    List<NameTitleDescribe> names = Stream.of(ProjectTaskStatus.values())
        .map(ProjectTaskStatus::showNameTitleDescribe)
        .collect(Collectors.toList());
    return Stream.of(new ModuleHaveNames("projectTask", names));
  }

  /**
   * Writes four keys into the caller's map, replacing any existing values under those keys.
   */
  public void fillFieldToMap(Map<String, Object> map) {
    map.put("title", title);
    map.put("nexts", nexts);
    map.put("running", running);
    map.put("requireVerify", requireVerify);
  }

  @Override
  public NameTitleDescribe showNameTitleDescribe() {
    return new NameTitleDescribe(name(), title);
  }

  public static List<Map<String, Object>> showAllFieldMaps() {
    return ProjectTaskStatus.ready.showFieldMaps();
  }

}
