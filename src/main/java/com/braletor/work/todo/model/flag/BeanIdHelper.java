/*
 * Collects the distinct Long ids that a getter yields from a collection of beans, and skips beans
 * whose getter returns an empty Optional. The single-id Mapper flag interfaces call it to gather
 * their ids.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public interface BeanIdHelper {

    static <B> SetLong findLongIdsFromBeans(Collection<B> beanBumbs, Function<B, Optional<Long>> idOptionalGetter) {
        // Collecting into a set drops repeats, so two beans both yielding 7 give one entry, and an
        // empty collection gives an empty SetLong.
        Set<Long> ids = beanBumbs.stream()
                .map(idOptionalGetter)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toSet());
        return SetLong.of(ids);
    }

}
