/*
 * Adapts the generic id-and-date DAO to invite tickets, which carry no logic-delete marker: it
 * supplies blank entities, adds the id condition for updates, and returns empty Optionals for both
 * logic-delete hooks.
 */
package com.braletor.example.dao;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.braletor.framework.model.dao.style5.BaseIdDateDao;
import com.braletor.work.todo.model.dbto.site.ProjectTeamMemberInviteTicketDbto;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

public interface ProjectTeamMemberInviteTicketDao extends BaseIdDateDao<ProjectTeamMemberInviteTicketDbto> {

    @Override
    default ProjectTeamMemberInviteTicketDbto createEmptyEntity() {
        return new ProjectTeamMemberInviteTicketDbto();
    }

    @Override
    default Optional<Consumer<ProjectTeamMemberInviteTicketDbto>> logicDeleteFieldSetting() {
        // Empty, unlike ProjectTaskDao, which sets logicDelete here; the status predicate below
        // stays empty as well, so the two hooks agree.
        return Optional.empty();
    }

    @Override
    default Optional<Predicate<ProjectTeamMemberInviteTicketDbto>> logicDeleteStatusPredicate() {
        return Optional.empty();
    }

    @Override
    default void whereFillEqualsId(long id, LambdaUpdateWrapper<ProjectTeamMemberInviteTicketDbto> updateWrapper) {
        // Adds an equality on the id column to the caller's wrapper, so an update is narrowed to
        // this one ticket.
        updateWrapper.eq(ProjectTeamMemberInviteTicketDbto::getId, id);
    }
}
