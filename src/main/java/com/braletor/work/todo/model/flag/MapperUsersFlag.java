/*
 * Lets a bean expose any number of mapped user ids as a stream. A default method gathers them into
 * a set for one bean, and a static method merges many beans' streams into one SetLong.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFindList;
import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface MapperUsersFlag {

    default Set<Long> showMapperUserIds() {
        // A fresh stream is needed on each call, because a Java stream can be consumed only once.
        return showMapperUserIdStream()
                .collect(Collectors.toSet());
    }

    Stream<Long> showMapperUserIdStream();

    @CodeStandardDefineFindList
    static <P extends MapperUsersFlag> SetLong findMapperUserIds(Collection<P> beanBumbs) {
        // An empty collection or beans with empty streams give an empty SetLong.
        return SetLong.of(beanBumbs.stream()
                .flatMap(MapperUsersFlag::showMapperUserIdStream)
                .collect(Collectors.toSet()));
    }

}
