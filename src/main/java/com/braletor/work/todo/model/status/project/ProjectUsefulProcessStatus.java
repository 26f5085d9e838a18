/*
 * Lifecycle of a project's usable state, with a title for each state and the names of its allowed
 * successor states, which are returned by showNexts. useful and frozen may switch to each other,
 * and both may move to delete.
 */
package com.braletor.work.todo.model.status.project;

import com.braletor.framework.util.asserts.TypeSwitchAssert;

public enum ProjectUsefulProcessStatus implements TypeSwitchAssert {

    useful("正常使用中", "frozen", "delete"),
    frozen("放回收站中", "useful", "delete"),
    /**
     * delete lists no successors, so no move out of it is declared.
     */
    delete("已彻底删除"),
    ;

    private final String[] nexts;

    private final String title;

    ProjectUsefulProcessStatus(String title, String... nexts) {
        this.title = title;
        this.nexts = nexts;
    }

    @Override
    public String[] showNexts() {
        return nexts;
    }
}
