/*
 * Checks the static status registry: the full listing, lookup by numeric code, HTTP codes, father
 * codes and sub-code copies. The tests only read Status or build standalone StatusCode values, so
 * they can run in any order.
 */
package com.braletor.framework.core;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The status-code registry. */
class StatusRegistryTest {

    @Test
    void lookUpsByCodeAndHttpCodes() {
        List<StatusCode> all = Status.showStatuses();
        assertTrue(all.size() > 100);
        // Comparing each neighbouring pair proves the list is in ascending code order.
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).code() <= all.get(i).code(), "sorted by code");
        }
        StatusCode noReq = Status.getStatusByCode(210000).orElseThrow();
        assertEquals(Status.BadReq.noReq.getTitle(), noReq.getTitle());
        assertEquals(400, noReq.getHttpCode());
        assertEquals("noReq", noReq.getJavaNameItem());
        assertEquals(403, Status.Permission.noLogin.getHttpCode());
        // An unknown code such as 123 gives an empty Optional rather than an exception.
        assertFalse(Status.getStatusByCode(123).isPresent());
        assertTrue(Status.showUnAuthorizedStatus().contains(Status.Permission.noLogin));
        // If the distinct count equals the size, no two statuses share a code.
        assertEquals(all.size(), all.stream().map(StatusCode::code).distinct().count(), "one status a code");
    }

    @Test
    void fatherCodeAndOffsets() {
        // The test expects the first argument back as the father code and the second as the max
        // offset.
        StatusCode code = new StatusCode(8900, 10, 500);
        assertEquals(10, code.countMaxOffsetItem());
        assertEquals(8900, code.countFatherCode());
        // noReq, found at 210000 above, has father code 200000 and counts as a sub of BadReq.def.
        assertEquals(200000, Status.BadReq.noReq.countFatherCode());
        assertTrue(Status.BadReq.noReq.subOf(Status.BadReq.def));
        assertFalse(Status.Server.programConfig.subOf(Status.Server.dataConfig));
    }

    @Test
    void copyBySubCodeFoldsTheSubCodeOnce() {
        // 1200+30 copied with 5 becomes 1230+5
        assertEquals(1235, new StatusCode(1200, 30, 500).createCopyBySubCode(5).code());
        // The Busy family folds the same way, giving the code that BusyException(5, ...) produces.
        assertEquals(110005, Status.Busy.bug.createCopyBySubCode(5).code());
    }

    @Test
    void weixinCodeCarriesTheWeixinTitle() {
        // Code 420000 is expected to carry exactly this title text.
        assertEquals("微信错误", Status.getStatusByCode(420000).orElseThrow().getTitle());
    }
}
