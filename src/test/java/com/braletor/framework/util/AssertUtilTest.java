/*
 * Checks that failing AssertUtil calls throw status-coded framework exceptions. A BadReqException
 * is thrown by default or when a BadReq status is given, and a SoaException when a Soa status is
 * given. Format arguments after the message are substituted into it, so "id of %s" with "user"
 * becomes "id of user". It also checks JudgeUtil predicates chosen by Require constants.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.SoaException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.JudgeUtil;
import com.braletor.framework.util.asserts.Require;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Assertions that throw framework exceptions. */
class AssertUtilTest {

    @Test
    void failedAssertionsThrowStatusCodedExceptions() {
        BadReqException e = assertThrows(BadReqException.class, () -> AssertUtil.assertNotNull(null, "id of %s", "user"));
        assertTrue(e.matchStatus(Status.BadReq.illParam));
        assertTrue(e.getMessage().contains("id of user"));
        AssertUtil.assertBetween(3, 0, 7, "day");
        // The value 3 passes for the range 0 to 7 but 7 fails, so the upper bound is exclusive.
        assertThrows(BadReqException.class, () -> AssertUtil.assertBetween(7, 0, 7, "day"));
        // assertAnyNotNull passes when any one value ("a") is non-null. assertAllNotNull fails on
        // a single null.
        AssertUtil.assertAnyNotNull(Status.BadReq.noReq, "one of", null, "a");
        assertThrows(BadReqException.class, () -> AssertUtil.assertAllNotNull(Status.BadReq.noReq, "all of", "a", null));
        assertTrue(JudgeUtil.match("0123", Require.isNumber));
        assertFalse(JudgeUtil.match("12a", Require.isNumber));
        // arrLength takes the expected length as an extra argument, so a two-element list matches
        // 2.
        assertTrue(JudgeUtil.match(List.of(1, 2), Require.arrLength, 2));
    }

    @Test
    void notEmptyCollectionRejectsAnEmptyList() {
        AssertUtil.assertNotEmpty(List.of(1), "list");
        assertThrows(BadReqException.class, () -> AssertUtil.assertNotEmpty(List.of(), "list"));
        // A null collection is rejected just like an empty one. The cast picks the collection
        // overload of assertNotEmpty for the null argument.
        assertThrows(BadReqException.class, () -> AssertUtil.assertNotEmpty((List<Integer>) null, "list"));
    }

    @Test
    void soaStatusThrowsSoaException() {
        SoaException e = assertThrows(SoaException.class, () -> AssertUtil.requireNonNull(null, Status.Soa.missParam, "siteKey"));
        // statusCode returns the code of the status that was passed in.
        assertEquals(Status.Soa.missParam.code(), e.statusCode());
    }
}
