/*
 * Lets a bean expose at most one project team id. It adds a static collector of distinct team ids
 * across beans and a default equality check, both built on that getter.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Predicate;

public interface MapperOneProjectTeamFlag {

    Optional<Long> showProjectTeamId();

    static <P extends MapperOneProjectTeamFlag> SetLong findProjectTeamIds(Collection<P> beanBumbs) {
        // Beans with an empty team id add nothing to the result.
        return BeanIdHelper.findLongIdsFromBeans(beanBumbs, MapperOneProjectTeamFlag::showProjectTeamId);
    }

    default boolean matchProjectTeamId(long projectTeamId) {
        return showProjectTeamId().filter(Predicate.isEqual(projectTeamId)).isPresent();
    }

}
