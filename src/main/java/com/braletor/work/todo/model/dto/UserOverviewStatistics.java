/*
 * Plain holder of per-user counts, filled by setters and read by getters with no logic of its own.
 * It groups counts of to-do tasks by how the user relates to them (as member, through joined or
 * liable teams, and through joined, managed or owned projects) with counts of projects and project
 * teams. Every field is a boxed Integer that stays null until set, so an unset count differs from
 * zero, and code that unboxes a getter's result must handle null.
 */
package com.braletor.work.todo.model.dto;

public class UserOverviewStatistics {

    /**
     * Task counts are kept apart by relationship, with no total field, so a task reached both
     * through a team and a project may appear in more than one count.
     */
    private Integer memberTodoTaskCount;

    /**
     * The team-related task counts for joined teams and liable teams are separate fields and are
     * never summed here.
     */
    private Integer joinTeamTodoTaskCount;
    private Integer liableTeamTodoTaskCount;

    /**
     * The three project-related task counts are separate fields, and this class does not check
     * that they agree with one another.
     */
    private Integer joinProjectTodoTaskCount;
    private Integer manageProjectTodoTaskCount;
    private Integer ownerProjectTodoTaskCount;

    /**
     * Counts projects rather than tasks; it sits apart from the task counts above it.
     */
    private Integer joinProjectCount;

    /**
     * Project and project-team counts, each null until set.
     */
    private Integer ownerProjectCount;
    private Integer joinProjectTeamCount;
    private Integer liableProjectTeamCount;


    public Integer getMemberTodoTaskCount() {
        return memberTodoTaskCount;
    }

    public void setMemberTodoTaskCount(Integer memberTodoTaskCount) {
        this.memberTodoTaskCount = memberTodoTaskCount;
    }

    public Integer getJoinTeamTodoTaskCount() {
        return joinTeamTodoTaskCount;
    }

    public void setJoinTeamTodoTaskCount(Integer joinTeamTodoTaskCount) {
        this.joinTeamTodoTaskCount = joinTeamTodoTaskCount;
    }

    public Integer getLiableTeamTodoTaskCount() {
        return liableTeamTodoTaskCount;
    }

    public void setLiableTeamTodoTaskCount(Integer liableTeamTodoTaskCount) {
        this.liableTeamTodoTaskCount = liableTeamTodoTaskCount;
    }

    public Integer getJoinProjectTodoTaskCount() {
        return joinProjectTodoTaskCount;
    }

    public void setJoinProjectTodoTaskCount(Integer joinProjectTodoTaskCount) {
        this.joinProjectTodoTaskCount = joinProjectTodoTaskCount;
    }

    public Integer getManageProjectTodoTaskCount() {
        return manageProjectTodoTaskCount;
    }

    public void setManageProjectTodoTaskCount(Integer manageProjectTodoTaskCount) {
        this.manageProjectTodoTaskCount = manageProjectTodoTaskCount;
    }

    public Integer getOwnerProjectTodoTaskCount() {
        return ownerProjectTodoTaskCount;
    }

    public void setOwnerProjectTodoTaskCount(Integer ownerProjectTodoTaskCount) {
        this.ownerProjectTodoTaskCount = ownerProjectTodoTaskCount;
    }

    public Integer getJoinProjectCount() {
        return joinProjectCount;
    }

    public void setJoinProjectCount(Integer joinProjectCount) {
        this.joinProjectCount = joinProjectCount;
    }

    public Integer getOwnerProjectCount() {
        return ownerProjectCount;
    }

    public void setOwnerProjectCount(Integer ownerProjectCount) {
        this.ownerProjectCount = ownerProjectCount;
    }

    public Integer getJoinProjectTeamCount() {
        return joinProjectTeamCount;
    }

    public void setJoinProjectTeamCount(Integer joinProjectTeamCount) {
        this.joinProjectTeamCount = joinProjectTeamCount;
    }

    public Integer getLiableProjectTeamCount() {
        return liableProjectTeamCount;
    }

    public void setLiableProjectTeamCount(Integer liableProjectTeamCount) {
        this.liableProjectTeamCount = liableProjectTeamCount;
    }
}
