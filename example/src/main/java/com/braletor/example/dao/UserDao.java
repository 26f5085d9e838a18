/*
 * Adapts the generic id-and-date DAO to users: it supplies blank entities, has no logic-delete
 * hooks (both Optionals are empty, as for invite tickets), and adds an id equality for updates.
 */
package com.braletor.example.dao;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.braletor.framework.model.dao.style5.BaseIdDateDao;
import com.braletor.work.todo.model.dbto.site.UserDbto;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

public interface UserDao extends BaseIdDateDao<UserDbto> {

    @Override
    default UserDbto createEmptyEntity() {
        return new UserDbto();
    }

    @Override
    default Optional<Consumer<UserDbto>> logicDeleteFieldSetting() {
        return Optional.empty();
    }

    @Override
    default Optional<Predicate<UserDbto>> logicDeleteStatusPredicate() {
        return Optional.empty();
    }

    @Override
    default void whereFillEqualsId(long id, LambdaUpdateWrapper<UserDbto> updateWrapper) {
        // Adds an equality on the id column to the caller's wrapper, so an update touches only the
        // row with this id.
        updateWrapper.eq(UserDbto::getId, id);
    }
}
