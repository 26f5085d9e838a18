/*
 * Lets a bean expose any number of project team member ids as a stream. A default method turns
 * that stream into a set for one bean, and a static method merges the streams of many beans into
 * one SetLong.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFindList;
import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface MapperProjectTeamMembersFlag {

    default Set<Long> showProjectTeamMemberIds() {
        // Each call asks the implementation for a fresh stream, because a Java stream can be
        // consumed only once.
        return showProjectTeamMemberIdStream()
                .collect(Collectors.toSet());
    }

    Stream<Long> showProjectTeamMemberIdStream();

    @CodeStandardDefineFindList
    static <P extends MapperProjectTeamMembersFlag> SetLong findProjectTeamMemberIds(Collection<P> beanBumbs) {
        // flatMap joins every bean's stream before the set removes duplicates, so beans with
        // members {1,2} and {2,3} give {1,2,3}.
        return SetLong.of(beanBumbs.stream()
                .flatMap(MapperProjectTeamMembersFlag::showProjectTeamMemberIdStream)
                .collect(Collectors.toSet()));
    }

}
