/*
 * Lets a bean expose any number of project team ids as a stream. A default method collects them
 * into a set for one bean, and a static method merges the streams of many beans into one SetLong.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFindList;
import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface MapperProjectTeamsFlag {

    default Set<Long> showProjectTeamIds() {
        // A new stream is requested on every call, because a Java stream can be consumed only
        // once.
        return showProjectTeamIdStream()
                .collect(Collectors.toSet());
    }

    Stream<Long> showProjectTeamIdStream();

    @CodeStandardDefineFindList
    static <P extends MapperProjectTeamsFlag> SetLong findProjectTeamIds(Collection<P> beanBumbs) {
        // Ids are merged across beans and then deduplicated, so teams {4} and {4,9} give {4,9}.
        return SetLong.of(beanBumbs.stream()
                .flatMap(MapperProjectTeamsFlag::showProjectTeamIdStream)
                .collect(Collectors.toSet()));
    }

}
