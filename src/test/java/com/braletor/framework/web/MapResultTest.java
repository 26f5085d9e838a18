/*
 * Checks what the MapResult builder stores under which keys. These are a page's list and meta,
 * relative-date mappers computed against the result's own system date, and a batch access token
 * that BatchAccessUtil later validates against the same name and ids.
 */
package com.braletor.framework.web;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.model.dao.style5.page.PageScatterMeta;
import com.braletor.framework.model.dao.style5.page.PageScatterResult;
import com.braletor.framework.util.access.AccessTokenResp;
import com.braletor.framework.util.access.BatchAccessUtil;
import com.braletor.framework.util.date.bean.RelativeDate;
import com.braletor.framework.util.date.bean.RelativeDateAliasScheme;
import com.braletor.framework.web.bean.MapResult;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** The MapResult builder. */
class MapResultTest {

    @Test
    void pageRelativeDatesAndBatchToken() {
        PageScatterResult<String> page = new PageScatterResult<>();
        page.setList(List.of("a", "b"));
        page.setMeta(new PageScatterMeta());
        // The meta object is stored by reference, so the assertSame check holds.
        MapResult result = MapResult.buildPage(page);
        assertEquals(List.of("a", "b"), result.get("list"));
        assertSame(page.getMeta(), result.get("meta"));

        // The relative date is measured from sureSystemDate, so the test derives its sample from
        // that same instant rather than from its own clock.
        Date now = result.sureSystemDate();
        // The prefix "order" makes the list land under "orderRelativeMappers", one map per input
        // date, keyed by scheme.
        result.mapNowRelativeDates("order", Stream.of(new Date(now.getTime() - 3 * 3600_000L)), d -> d,
                RelativeDateAliasScheme.nowScheme1);
        @SuppressWarnings("unchecked")
        List<Map<RelativeDateAliasScheme, RelativeDate>> relatives =
                (List<Map<RelativeDateAliasScheme, RelativeDate>>) result.get("orderRelativeMappers");
        assertEquals("3小时前", relatives.get(0).get(RelativeDateAliasScheme.nowScheme1).getRelativeName());

        // The token is stored under "usersToken" and bound to the ids 3 and 4; validating with 3
        // and 5 fails with BadReqException.
        result.batchAccessToken("users", 600, 3, 4);
        String token = ((AccessTokenResp) result.get("usersToken")).getToken();
        BatchAccessUtil.valiAccessToken(token, "users", 3, 4);
        assertThrows(BadReqException.class, () -> BatchAccessUtil.valiAccessToken(token, "users", 3, 5));
        // The List overload on a fresh result throws.
        assertThrows(RuntimeException.class, () -> MapResult.build().batchAccessToken("users", 600, List.of(3)));
    }
}
