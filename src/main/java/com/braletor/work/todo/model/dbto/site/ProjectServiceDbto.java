/*
 * Plain data holder for one project service: its title, the project id, two team ids and a status.
 */
package com.braletor.work.todo.model.dbto.site;

import com.braletor.work.todo.model.status.project.ProjectServiceStatus;

public class ProjectServiceDbto {
  private String title;
  private Long projectId;
  private Long forTeamId;
  private Long createTeamId;
  private ProjectServiceStatus status;
}
