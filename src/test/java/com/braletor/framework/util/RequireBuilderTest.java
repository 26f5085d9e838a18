/*
 * Builds messages from ${...} templates. A value may be a plain string, a named lookup such as
 * userName(uid) run through a finder, or a ParamFieldPair whose value is fetched only when build
 * runs.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.util.require.RequireBuilder;
import com.braletor.framework.util.require.bean.FieldFinder;
import com.braletor.framework.util.require.bean.ParamFieldPair;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Require messages whose values are looked up when the message is built. */
class RequireBuilderTest {

    @Test
    void templatesResolveDelayedValuesAtBuild() {
        Map<Integer, String> names = Map.of(7, "Tom", 8, "Ann");
        // Turns the parameter's text into an Integer, so both the 7 and the supplied "8" become
        // keys of names.
        FieldFinder userId = param -> Integer.valueOf(param.toString());
        // Registers userName, so ${userName(x)} takes parameter x, converts it with userId and
        // looks the result up in names.
        RequireBuilder builder = RequireBuilder.getInstance(finder -> target -> names.get(target),
                () -> List.of(new ParamFieldPair("userName", null, userId)));

        String text = builder.createMessage()
                .appendString("hello ${userName(uid)}, ${who}; ", Map.of("uid", 7, "who", "bob"))
                .appendString("from ${boss}", Map.of("boss", new ParamFieldPair("boss", () -> "8", userId)))
                .build();
        // uid 7 gives Tom, who is used as bob, and the boss supplier gives "8", which becomes 8
        // and then Ann.
        assertEquals("hello Tom, bob; from Ann", text);
        assertEquals("hi Tom", builder.createMessage().appendString("hi ${userName(id0)}", Map.of("id0", 7)).build());
        // Percent signs outside placeholders and inside values pass through unchanged.
        assertEquals("50% off for Tom, 100%", builder.createMessage()
                .appendString("50% off for ${userName(id0)}, ${share}", Map.of("id0", 7, "share", "100%")).build());
        // A function name that was never registered fails at appendString already, not at build.
        assertThrows(UnsupportedException.class,
                () -> builder.createMessage().appendString("${nobody(1)}", Map.of()));
    }
}
