/*
 * Lets a bean expose at most one project id. The interface builds on that single getter a static
 * collector of distinct ids across beans and default checks against one id or a collection of ids.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Predicate;

public interface MapperOneProjectFlag {

    Optional<Long> showProjectId();

    static <P extends MapperOneProjectFlag> SetLong findProjectIds(Collection<P> beanBumbs) {
        return BeanIdHelper.findLongIdsFromBeans(beanBumbs, MapperOneProjectFlag::showProjectId);
    }

    default boolean matchProjectId(long projectId) {
        // A bean with no project id never matches, whatever id is passed in.
        return showProjectId().filter(Predicate.isEqual(projectId)).isPresent();
    }

    default boolean matchAnyProjectId(Collection<Long> projectIds) {
        // Membership is decided by the collection's own contains.
        return showProjectId().filter(projectIds::contains).isPresent();
    }

}
