/*
 * Adapts the generic id-and-date DAO to the task table: it supplies blank entities, marks a
 * deletion by setting the logicDelete flag, reads that flag back to tell deleted rows apart, and
 * limits updates to one id.
 */
package com.braletor.example.dao;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.braletor.framework.model.dao.style5.BaseIdDateDao;
import com.braletor.work.todo.model.dbto.site.ProjectTaskDbto;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Tasks are deleted logically, through f_logic_delete.
 */
public interface ProjectTaskDao extends BaseIdDateDao<ProjectTaskDbto> {

    @Override
    default ProjectTaskDbto createEmptyEntity() {
        return new ProjectTaskDbto();
    }

    @Override
    default Optional<Consumer<ProjectTaskDbto>> logicDeleteFieldSetting() {
        // Sets logicDelete to true on the task; the predicate below reads the same flag, so the
        // two must change together.
        return Optional.of(task -> task.setLogicDelete(true));
    }

    @Override
    default Optional<Predicate<ProjectTaskDbto>> logicDeleteStatusPredicate() {
        return Optional.of(ProjectTaskDbto::ifLogicDelete);
    }

    @Override
    default void whereFillEqualsId(long id, LambdaUpdateWrapper<ProjectTaskDbto> updateWrapper) {
        updateWrapper.eq(ProjectTaskDbto::getId, id);
    }
}
