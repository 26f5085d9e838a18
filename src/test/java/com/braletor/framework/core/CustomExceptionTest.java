/*
 * Checks the status-coded exceptions and the read-action meta-annotations with plain JUnit
 * assertions, with no Spring context and no shared state. Each test builds an exception or reads
 * an annotation and compares the result with Status constants or ReadActionType values.
 */
package com.braletor.framework.core;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardMethodRead;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardMethodReadGetOneBeanById;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardMethodReadQueryOneBeanById;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardMethodReadQueryOneBeanUnionUnique;
import com.braletor.framework.core.code.standard.style01.flag.ReadActionType;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.exception.PermissionUnauthException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Status-coded exceptions and the code-standard meta-annotations. */
class CustomExceptionTest {

    @Test
    void messageCarriesTheCodeAndFamilyMatches() {
        // The format "x=%s" with argument 1 gives "x=1". The expected message then adds the status
        // code in parentheses after a space.
        CustomException e = new BadReqException(Status.BadReq.illParam, "x=%s", 1);
        assertEquals("x=1 (" + Status.BadReq.illParam.code() + ")", e.getMessage());
        // illParam is expected to match its own BadReq family default but not a Busy status.
        assertTrue(e.matchStatus(Status.BadReq.def));
        assertFalse(e.matchStatus(Status.Busy.def));
        // A bad-request exception keeps its stack trace. A permission-unauthorized one is expected
        // to report that its stack can be ignored.
        assertFalse(e.ignoreStack());
        assertTrue(new PermissionUnauthException("m").ignoreStack());
    }

    @Test
    void subCodeConstructorAddsToTheDefault() {
        // The expected 110005 is the default Busy code with the sub code 5 added. The result still
        // matches Busy.bug, the same code StatusRegistryTest gets from
        // Busy.bug.createCopyBySubCode(5).
        BusyException e = new BusyException(5, "busy");
        assertEquals(110005, e.statusCode());
        assertTrue(e.matchStatus(Status.Busy.bug));
    }

    @Test
    void badFormatAndDetails() {
        // "%d" with a String argument cannot be formatted. The test expects the constructor to
        // return normally, with a message that mentions the format problem.
        CustomException e = new BadReqException("%d", "not a number");
        assertTrue(e.getMessage().contains("format"));
        // detail returns the exception itself, so calls chain. Two different keys give two
        // details, and a null key throws UnsupportedException.
        e.detail("a", 1).detail("b", 2);
        assertEquals(2, e.getDetails().size());
        assertThrows(UnsupportedException.class, () -> e.detail(null, 1));
    }

    @Test
    void metaAnnotationLookup() {
        // CodeStandardMethodRead is read straight off the marker type, and its action says which
        // read shape the marker stands for.
        CodeStandardMethodRead read = CodeStandardMethodReadGetOneBeanById.class.getAnnotation(CodeStandardMethodRead.class);
        assertEquals(ReadActionType.getOneBeanById, read.action());
    }

    @Test
    void queryMarkersCarryTheirOwnActions() {
        // Each query marker carries its own ReadActionType, distinct from the getOneBeanById
        // marker above.
        assertEquals(ReadActionType.queryOneBeanById,
                CodeStandardMethodReadQueryOneBeanById.class.getAnnotation(CodeStandardMethodRead.class).action());
        assertEquals(ReadActionType.queryOneBeanByUnionUniqueFields,
                CodeStandardMethodReadQueryOneBeanUnionUnique.class.getAnnotation(CodeStandardMethodRead.class).action());
    }
}
