/*
 * Lists the four states a project service can take, each constant named in lowercase.
 */
package com.braletor.work.todo.model.status.project;

public enum ProjectServiceStatus {
  todo,
  accept,
  done,
  cancel,
}
