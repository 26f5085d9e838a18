/*
 * Defines the invite answer states and the allowed moves between them. judge may move to reject or
 * accept, accept may move to reject, and reject has no successors.
 */
package com.braletor.work.todo.model.status.project;

import com.braletor.framework.util.asserts.TypeSwitchAssert;

public enum ProjectTeamMemberInviteAcceptStatus implements TypeSwitchAssert {

    reject,

    /**
     * reject must be declared before accept and judge, because their constructor arguments read
     * reject.name(), and Java initializes enum constants in declaration order.
     */
    accept(reject.name()),

    judge(reject.name(), accept.name()),
    ;

    private String[] nexts;


    ProjectTeamMemberInviteAcceptStatus(String... nexts) {
        this.nexts = nexts;
    }

    @Override
    public String[] showNexts() {
        return nexts;
    }
}
