package com.braletor.work.todo;

import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.util.generic.define.SetLong;
import com.braletor.framework.util.photo.PhotoBodilyFormType;
import com.braletor.work.todo.model.dbto.site.FileResourceDbto;
import com.braletor.work.todo.model.dbto.site.MarkerSubjectNoteBoardDbto;
import com.braletor.work.todo.model.dbto.site.MarkerSubjectNoteItemDbto;
import com.braletor.work.todo.model.dbto.site.ProjectDbto;
import com.braletor.work.todo.model.dbto.site.ProjectOverviewDbto;
import com.braletor.work.todo.model.dbto.site.ProjectTaskDbto;
import com.braletor.work.todo.model.dbto.site.ProjectTeamDbto;
import com.braletor.work.todo.model.dbto.site.ProjectTeamMemberDbto;
import com.braletor.work.todo.model.dto.ModuleHaveNames;
import com.braletor.work.todo.model.dto.flat.ProjectForProjectFlat;
import com.braletor.work.todo.model.dto.marker.SubjectMarkerGatherDto;
import com.braletor.work.todo.model.dto.marker.SubjectMarkerOneRecord;
import com.braletor.work.todo.model.dto.swot.SwotImportantUrgentWeightBean;
import com.braletor.work.todo.model.dto.swot.simple.SimpleSwotModelFrame;
import com.braletor.work.todo.model.status.project.ProjectTaskProgressStage;
import com.braletor.work.todo.model.status.project.ProjectTaskProgressStatus;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** Entity rules, DTO computations, status transitions and ownership, pure Java. */
class TodoModelTest {

    @Test
    void statusTransitionsAndOwnership() {
        // From finish, the allowed next statuses are planning and then closed, in that order.
        assertArrayEquals(new String[]{"planning", "closed"}, ProjectTaskProgressStatus.finish.showNexts());
        assertEquals(ProjectTaskProgressStage.assign, ProjectTaskProgressStatus.resign.mapperProgressStage());
        ProjectDbto project = new ProjectDbto().fillByCreateUserId(7);
        assertTrue(project.matchOwnerUser(7));
        // A user who is not the owner gets a PermissionException, and its status code is the one
        // asserted.
        assertEquals(530300, assertThrows(PermissionException.class, () -> project.assertMatchOwnerUserIdPermission(8)).statusCode());
    }

    /**
     * The member is left null, so the task is tied only to a team, or to nothing when
     * workForTeamId is null.
     */
    static ProjectTaskDbto task(ProjectTaskProgressStatus status, Long workForTeamId) {
        return new ProjectTaskDbto().fillProgressByStatus(status).fillWorkForTeamAndMemberNullable(workForTeamId, null);
    }

    static MarkerSubjectNoteItemDbto item(long author) {
        MarkerSubjectNoteItemDbto item = new MarkerSubjectNoteItemDbto();
        item.setAuthorUserId(author);
        return item;
    }

    @Test
    void entityRulesAndCounts() {
        ProjectTaskDbto finished = task(ProjectTaskProgressStatus.finish, 1L);
        // A finished task with a team needs verification and is in the check stage.
        assertTrue(finished.ifRequireVerify());
        assertEquals(ProjectTaskProgressStage.check, finished.getProgressStage());

        FileResourceDbto photo = new FileResourceDbto();
        photo.setPhotoHeight(400);
        photo.setPhotoWidth(200);
        // 400 high and 200 wide matches the height form.
        assertTrue(photo.matchBodilyForm(PhotoBodilyFormType.height), "a photo twice as high as wide is the tall form");

        // Three items by authors 7, 7 and 9 count as three items and two distinct users.
        MarkerSubjectNoteBoardDbto board = MarkerSubjectNoteBoardDbto.createCountFromItems(List.of(item(7), item(7), item(9)));
        assertEquals(3, board.getItemCount());
        assertEquals(2, board.getUserCount());

        // Three tasks, two of them with team 1, plus one team and no members, give 3, 2, 2, 1, 1
        // and 0 in the order the getters are listed.
        ProjectOverviewDbto overview = ProjectOverviewDbto.createCountOverviewByTasksAndTeamAndMembers(
                List.of(finished, task(ProjectTaskProgressStatus.progress, 1L), task(ProjectTaskProgressStatus.ready, null)),
                List.of(new ProjectTeamDbto()), List.of());
        assertEquals(List.of(3, 2, 2, 1, 1, 0), Stream.of(overview.getTaskCount(), overview.getTaskRunningCount(), overview.getServiceCount(),
                overview.getServiceRunningCount(), overview.getTeamCount(), overview.getTeamMemberCount()).toList());
    }

    /**
     * Both weights are nullable and read back through Optional.ofNullable, so an unset weight
     * shows as empty; the setters return this for chaining.
     */
    static class Weights implements SwotImportantUrgentWeightBean<Weights> {
        Integer important, urgent;

        public Optional<Integer> showBeanImportantWeight() {
            return Optional.ofNullable(important);
        }

        public Weights setBeanImportantWeight(Integer importantWeight) {
            important = importantWeight;
            return this;
        }

        public Optional<Integer> showBeanUrgentWeight() {
            return Optional.ofNullable(urgent);
        }

        public Weights setBeanUrgentWeight(Integer urgentWeight) {
            urgent = urgentWeight;
            return this;
        }
    }

    /**
     * A null value becomes an empty Optional, which the gather reports as "emptyValue".
     */
    record Marker(String title, String value) implements SubjectMarkerOneRecord {
        public String showHadMarkerTitle() {
            return title;
        }

        public Optional<String> showMarkerValue() {
            return Optional.ofNullable(value);
        }
    }

    /**
     * Sets only an id and a project id, which is all that grouping and the liability check read.
     */
    static ProjectTeamDbto team(long id, long projectId) {
        ProjectTeamDbto team = new ProjectTeamDbto();
        team.setId(id);
        team.setProjectId(projectId);
        return team;
    }

    @Test
    void liableMemberSeesItsTeamsTasks() {
        ProjectTeamMemberDbto mine = new ProjectTeamMemberDbto();
        mine.setId(50L);
        mine.setUserId(7L);
        mine.setTeamId(5L);
        // The member is liable for team 5, so that team's tasks count toward user 7 even though
        // the task names no member.
        mine.setTeamLiable(true);
        ProjectTaskDbto teamTask = new ProjectTaskDbto().fillTodoTeamAndMemberNullable(5L, null);
        // The set holds member id 50, so the lookup finds the member and returns a present cause.
        assertTrue(teamTask.countCauseBeanByUserLiable(List.of(team(5, 10)), List.of(mine), SetLong.of(50L)).isPresent());
    }

    @Test
    void dtoComputations() {
        Weights weights = new Weights();
        // Starting from two empty weights, the normal fill sets both to 100.
        SimpleSwotModelFrame.fillBeanBothNormal(weights);
        assertEquals(List.of(100, 100), List.of(weights.important, weights.urgent));

        SubjectMarkerGatherDto gather = SubjectMarkerGatherDto.fromSubjectMarkerRecords(
                List.of(new Marker("颜色", "a"), new Marker("颜色", "a"), new Marker("颜色", null)));
        assertEquals(3, gather.getUseCount());
        assertEquals(List.of("a:2", "emptyValue:1"), gather.getTitles().get(0).getValues().stream()
                .map(value -> value.getValue() + ":" + value.getUseCount()).sorted().toList());

        // Teams 1 and 2 share project 10 and team 3 is alone in 20; project 10 keeps its teams in
        // input order.
        List<ProjectForProjectFlat> flats = ProjectForProjectFlat.createFrom(List.of(team(1, 10), team(2, 10), team(3, 20)));
        assertEquals(List.of(1L, 2L), flats.stream().filter(flat -> flat.getProjectId() == 10L).findFirst().orElseThrow()
                .getTeams().stream().map(flatTeam -> flatTeam.getTeamId()).toList());

        List<ModuleHaveNames> modules = ModuleHaveNames.showModuleHaveNamesList();
        assertEquals(4, modules.size());
        // The first module's fifth name is "finish".
        assertEquals("finish", modules.get(0).getNames().get(4).getName());
    }
}
