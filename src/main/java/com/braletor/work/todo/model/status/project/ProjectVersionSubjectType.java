/*
 * Names what a project version refers to: either a project or a task.
 */
package com.braletor.work.todo.model.status.project;

public enum ProjectVersionSubjectType {

    project,

    task,

}
