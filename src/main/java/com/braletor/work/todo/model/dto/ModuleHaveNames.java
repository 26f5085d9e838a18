/*
 * Pairs a module label with its list of NameTitleDescribe entries. showModuleHaveNamesList builds
 * the full list by concatenating what four enums return from showModuleNames.
 */
package com.braletor.work.todo.model.dto;

import com.braletor.work.todo.model.dto.efficient.EfficientImportantEnum;
import com.braletor.work.todo.model.dto.efficient.EfficientUrgentEnum;
import com.braletor.work.todo.model.status.project.ProjectTaskProgressStage;
import com.braletor.work.todo.model.status.project.ProjectTaskProgressStatus;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ModuleHaveNames {

    private String module;

    private List<NameTitleDescribe> names;

    public ModuleHaveNames() {
    }

    public ModuleHaveNames(String module, NameTitleDescribe... names) {
        // Collects the varargs into a new list; calling it with no names gives an empty list.
        this(module, Stream.of(names).collect(Collectors.toList()));
    }

    /**
     * Stores the given list itself, so later changes to it show through getNames.
     */
    public ModuleHaveNames(String module, List<NameTitleDescribe> names) {
        this.module = module;
        this.names = names;
    }

    /**
     * Each showModuleNames call yields a stream, and flatMap with identity joins them in the order
     * progress status, progress stage, importance, urgency.
     */
    public static List<ModuleHaveNames> showModuleHaveNamesList() {
        return Stream.of(
                ProjectTaskProgressStatus.showModuleNames(),
                ProjectTaskProgressStage.showModuleNames(),
                EfficientImportantEnum.showModuleNames(),
                EfficientUrgentEnum.showModuleNames()
        ).flatMap(Function.identity()).collect(Collectors.toList());
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List<NameTitleDescribe> getNames() {
        return names;
    }

    public void setNames(List<NameTitleDescribe> names) {
        this.names = names;
    }
}
