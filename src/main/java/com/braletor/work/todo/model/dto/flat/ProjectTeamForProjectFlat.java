/*
 * Flat view of a project team that keeps only its id, title and logo resource.
 */
package com.braletor.work.todo.model.dto.flat;

import com.braletor.work.todo.model.dbto.site.ProjectTeamDbto;

/**
 * One team of a project, as listed under its project in ProjectForProjectFlat.
 */
public class ProjectTeamForProjectFlat {
    private Long teamId;
    private String title;
    private String logoResource;

    /**
     * The three values are copied from the team when the view is constructed, and the team itself
     * is not kept. A null team throws NullPointerException.
     */
    public ProjectTeamForProjectFlat(ProjectTeamDbto team) {
        this.teamId = team.getId();
        this.title = team.getTitle();
        this.logoResource = team.getLogoResource();
    }

    public Long getTeamId() {
        return teamId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoResource() {
        return logoResource;
    }
}
