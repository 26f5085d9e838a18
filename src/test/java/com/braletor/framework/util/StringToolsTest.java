/*
 * Checks string helpers with fixed inputs: URL parts found by regex, ${...} placeholders with "!"
 * defaults, and field-name and SQL in-list conversion. It also covers joining Redis keys,
 * converting between cents and yuan and uppercase pinyin of Chinese text.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.string.NameUtil;
import com.braletor.framework.util.string.PingyinUtil;
import com.braletor.framework.util.string.RedisKeyUtil;
import com.braletor.framework.util.string.RegexUtil;
import com.braletor.framework.util.string.SqlProviderUtil;
import com.braletor.framework.util.string.StringTransShowType;
import com.braletor.framework.util.string.StringUtil;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** Regex/URL helpers, placeholders, pinyin, names, SQL in-lists, Redis keys, show types. */
class StringToolsTest {

    @Test
    void urlsNamesAndKeys() {
        String url = "https://api.example.com:8443/a/b?x=1&name=bob";
        // The domain leaves out both scheme and port.
        assertEquals("api.example.com", RegexUtil.getUrlDomain(url));
        // The namespace is the path plus the query.
        assertEquals("/a/b?x=1&name=bob", RegexUtil.getUrlNamespace(url));
        assertEquals("bob", RegexUtil.getUrlParams(url, "name"));
        // Camel case becomes snake case with an "f_" prefix.
        assertEquals("f_user_name", NameUtil.pojoToDbFieldName("userName"));
        // Strings get double quotes, and inner quotes are escaped with a backslash; ints stay
        // unquoted.
        assertEquals("(\"a\",\"b\\\"\")", SqlProviderUtil.sqlIns(new String[]{"a", "b\""}));
        assertEquals("(1,2)", SqlProviderUtil.sqlIns(new int[]{1, 2}));
        assertEquals("user:1", RedisKeyUtil.createKey("user", "1"));
        assertEquals(Optional.of("x"), StringTransShowType.noHandle.transShow("x"));
        // 1205 cents is "12.05", and yuan2fen turns "12.05" back into 1205.
        assertEquals("12.05", StringUtil.fen2yuan(1205));
        assertEquals(Optional.of(1205), StringUtil.yuan2fen("12.05"));
        assertEquals("ZHANGSAN", PingyinUtil.toFirstPingyin("张三"));
    }

    @Test
    void placeholderTakesItsOwnDefault() {
        assertEquals("hi bob", RegexUtil.applyPlaceholder("hi ${x}", Map.of("x", "bob")));
        // Text after "!" is the default used when the map lacks the key.
        assertEquals("bob end", RegexUtil.applyPlaceholder("${x!bob} end", Map.of()));
        // Each placeholder uses its own default, not the first one's.
        assertEquals("bob-amy", RegexUtil.applyPlaceholder("${x!bob}-${y!amy}", Map.of()));
    }

    @Test
    void placeholderKeyWithADashIsRejected() {
        // An empty default after "!" renders as nothing.
        assertEquals("hi ", RegexUtil.applyPlaceholder("hi ${x!}", Map.of()));
        // A dash in the key is rejected with the illPlaceHolder status even though the map has
        // that key.
        BadReqException e = assertThrows(BadReqException.class, () -> RegexUtil.applyPlaceholder("hi ${first-name}", Map.of("first-name", "Li")));
        assertTrue(e.matchStatus(Status.BadReq.illPlaceHolder));
    }

    @Test
    void pinyinOfUmlautIsLettersOnly() {
        // The ü sound comes out as the letter V, so the result holds only ASCII letters.
        assertEquals("LVNVSHI", PingyinUtil.toFirstPingyin("吕女士"));
    }
}
