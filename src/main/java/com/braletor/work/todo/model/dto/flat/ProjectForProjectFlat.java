/*
 * Regroups flat project-team rows into one object per project id, each holding that project's
 * teams converted to ProjectTeamForProjectFlat. createFrom does the grouping; the rest is plain
 * getters and setters.
 */
package com.braletor.work.todo.model.dto.flat;

import com.braletor.work.todo.model.dbto.site.ProjectTeamDbto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ProjectForProjectFlat {
    private Long projectId;
    private List<ProjectTeamForProjectFlat> teams;

    public ProjectForProjectFlat() {
    }

    public ProjectForProjectFlat(Long projectId, List<ProjectTeamForProjectFlat> teams) {
        this.projectId = projectId;
        this.teams = teams;
    }

    public static List<ProjectForProjectFlat> createFrom(List<ProjectTeamDbto> projectTeams) {

        List<ProjectForProjectFlat> projectFlats = new ArrayList<>();
        // For example rows for projects 1, 2, 1 give two entries, project 1 with its two teams in
        // input order and project 2 with one. groupingBy fixes no project order, so the result
        // list has none either; empty input gives an empty list, and a row with a null project id
        // makes groupingBy throw.
        projectTeams.stream()
                .collect(Collectors.groupingBy(ProjectTeamDbto::getProjectId))
                .forEach((projectId, teamsOfProject) -> {
                    List<ProjectTeamForProjectFlat> teamFlats = teamsOfProject.stream()
                            .map(ProjectTeamForProjectFlat::new)
                            .collect(Collectors.toList());
                    projectFlats.add(new ProjectForProjectFlat(projectId, teamFlats));
                });

        return projectFlats;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public List<ProjectTeamForProjectFlat> getTeams() {
        return teams;
    }

    public void setTeams(List<ProjectTeamForProjectFlat> teams) {
        this.teams = teams;
    }
}
