/*
 * Lets a bean expose an optional owner user id and builds ownership checks on it. The match
 * methods compare against one id or a SetLong, and the static matcher factories wrap them as
 * Predicates for stream filtering. The assert methods throw when the single-id match fails, either
 * a PermissionException or an exception from a caller-supplied factory.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Predicate;

public interface MapperOwnerUserFlag {

    Optional<Long> showOwnerUserId();

    static <P extends MapperOwnerUserFlag> SetLong findOwnerUserIds(Collection<P> beanBumbs) {
        return BeanIdHelper.findLongIdsFromBeans(beanBumbs, MapperOwnerUserFlag::showOwnerUserId);
    }

    default boolean matchOwnerUserId(long targetUserId) {
        // An empty owner id never matches, so a bean with no owner fails every check, including
        // the asserts below.
        return showOwnerUserId().filter(Predicate.isEqual(targetUserId)).isPresent();
    }

    default boolean matchAnyOwnerUserId(SetLong targetUserIds) {
        return showOwnerUserId().filter(targetUserIds::contains).isPresent();
    }

    /**
     * Lets callers filter a stream of beans by owner, for example keeping only those owned by user
     * 5.
     */
    static Predicate<MapperOwnerUserFlag> matcherOfOwnerUserId(long targetUserId) {
        return p -> p.matchOwnerUserId(targetUserId);
    }

    static Predicate<MapperOwnerUserFlag> matcherOfAnyOwnerUserId(SetLong targetUserIds) {
        return p -> p.matchAnyOwnerUserId(targetUserIds);
    }

    default void assertMatchOwnerUserIdPermission(long targetUserId) throws PermissionException {
        // Routes through the generic assert. The supplier receives that method's error text and
        // wraps it, together with the target user id, in a PermissionException whose status is
        // noOwner.
        assertMatchOwnerUserId(targetUserId, error -> new PermissionException(Status.Permission.noOwner, "用户id:[%s],%s", targetUserId, error));
    }

    default <E extends CustomException> void assertMatchOwnerUserId(long targetUserId, CustomExceptionSupplier<E> errorSupplier) throws E {
        // The same error text is passed to every supplier, and the supplier decides the exception
        // type and message.
        if (!matchOwnerUserId(targetUserId)) {
            throw errorSupplier.supply("没有所属权限");
        }
    }

}
