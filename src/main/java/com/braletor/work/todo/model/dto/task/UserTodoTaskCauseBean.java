/*
 * Holds a single ProjectTaskDbto, built in one step through create or filled later through the
 * setter.
 */
package com.braletor.work.todo.model.dto.task;

import com.braletor.work.todo.model.dbto.site.ProjectTaskDbto;

public class UserTodoTaskCauseBean {

    private ProjectTaskDbto task;

    /**
     * The argument is stored without a check, so create(null) gives a bean whose getTask returns
     * null.
     */
    public static UserTodoTaskCauseBean create(ProjectTaskDbto taskDbto) {
        UserTodoTaskCauseBean bean = new UserTodoTaskCauseBean();
        bean.setTask(taskDbto);
        return bean;
    }

    public ProjectTaskDbto getTask() {
        return task;
    }

    public void setTask(ProjectTaskDbto task) {
        this.task = task;
    }
}
