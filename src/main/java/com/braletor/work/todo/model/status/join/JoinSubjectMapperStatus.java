/*
 * Two-state status for a join-subject mapping, with a helper that treats null as not useful.
 */
package com.braletor.work.todo.model.status.join;

import java.util.Optional;

public enum JoinSubjectMapperStatus {

    remove,
    useful,
    ;

    public static boolean isNullableUseful(JoinSubjectMapperStatus status) {
        // A null status gives false instead of throwing, and only useful gives true.
        return Optional.ofNullable(status).filter(JoinSubjectMapperStatus::isUseful).isPresent();
    }

    public boolean isUseful() {
        return equals(useful);
    }

}
