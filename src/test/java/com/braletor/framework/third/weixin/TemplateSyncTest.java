/*
 * Tests syncing template documents from a copied curl command of the console template list,
 * against a stub that is started once for the class. The helper takes the token and cookie from
 * the command and reads the list from the URL set in the weixin.console.url property. It then
 * reports to a TemplateSyncHandler: it looks up existing documents, adds or sets them, records a
 * result per item and ends with endHandle. Store keeps all of this in memory so the assertions can
 * read it.
 */
package com.braletor.framework.third.weixin;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.third.weixin.console.server.WeixinServerTemplateHelper;
import com.braletor.framework.third.weixin.console.server.handler.TemplateSyncHandler;
import com.braletor.framework.third.weixin.console.server.model.template.Document;
import com.braletor.framework.third.weixin.console.server.model.template.SyncItemResultType;
import com.braletor.stubs.weixin.StubAccount;
import com.braletor.stubs.weixin.WeixinStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** X8: template sync from a console curl command, against the Weixin stand-in's console pages. */
class TemplateSyncTest {

    static WeixinStub stub;
    static StubAccount account;
    /**
     * Holds the template ids in the order they were added, so ids.get(i) belongs to library
     * template TM0(i+1).
     */
    static List<String> ids = new ArrayList<>();

    /** A local document store that records what the sync did. */
    static class Store implements TemplateSyncHandler {
        /**
         * LinkedHashMap keeps the order in which documents were written, and the first test
         * asserts that order.
         */
        final Map<String, Document> documents = new LinkedHashMap<>();
        final Map<String, SyncItemResultType> results = new LinkedHashMap<>();
        boolean ended;

        /**
         * Returns only the documents already stored, so a key the store does not know is dropped
         * and the helper treats it as new.
         */
        public List<Document> queryLocalDocuments(Set<String> keys) {
            return keys.stream().map(documents::get).filter(d -> d != null).collect(Collectors.toList());
        }
        public Document addDocument(Document d) { documents.put(d.getKey(), d); return d; }
        /**
         * Stores under the given id and replaces any document already held there.
         */
        public Document setDocument(String id, Document d) { documents.put(id, d); return d; }
        public void beforeOneHandle(String key) { }
        public void afterOneHandle(String key, SyncItemResultType type) { results.put(key, type); }
        /**
         * The sync goes ahead only when there is at least one item to handle.
         */
        public boolean readyIfExecute(int count) { return count > 0; }
        public void endHandle() { ended = true; }
    }

    @BeforeAll
    static void start() {
        stub = WeixinStub.start(0);
        account = stub.account("wxconsole00000001", "console-secret");
        for (int i = 1; i <= 3; i++) {
            // Template i gets title i, a text with 第 and i between its first and remark
            // placeholders, and example e plus i, and its id on the account is kept.
            stub.libraryTemplate("TM0" + i, "title" + i, "{{first.DATA}}第" + i + "{{remark.DATA}}", "e" + i);
            ids.add(account.addTemplate("TM0" + i));
        }
        // The helper reads the console URL from this property, so it is set before any test runs
        // and cleared again in stop.
        System.setProperty("weixin.console.url", stub.url());
    }

    @AfterAll
    static void stop() {
        System.clearProperty("weixin.console.url");
        stub.stop();
    }

    /**
     * Builds the command the way a browser copies it: the URL with the token in its query, an
     * accept header, a cookie header and line continuations.
     */
    static String curl(String token, String cookie) {
        return "curl 'https://mp.weixin.qq.com/advanced/tmplmsg?action=list&t=tmplmsg/list&offset=0&limit=20&token=" + token
                + "&lang=zh_CN&f=json&ajax=1' \\\n  -H 'accept: application/json' \\\n  -H 'cookie: " + cookie + "' \\\n  --compressed";
    }

    @Test
    void syncAddsThenUpdatesWithinTheWindow() {
        String[] login = account.consoleLogin();
        Store store = new Store();
        // An offset of 1 with a count of 2 takes the second and third of the three templates, so
        // only ids 1 and 2 are stored, both as new records.
        WeixinServerTemplateHelper.syncTemplateDocument(curl(login[0], login[1]), 1, 2, store);
        assertEquals(List.of(ids.get(1), ids.get(2)), new ArrayList<>(store.documents.keySet()));
        assertEquals("e2", store.documents.get(ids.get(1)).getExample());
        assertEquals(SyncItemResultType.newRecord, store.results.get(ids.get(2)));
        assertTrue(store.ended);

        // Puts a stale title and content under ids[1], so the full sync that follows (offset 0,
        // limit 100) adds ids[0], updates ids[1] back to title2 and leaves ids[2] as undo.
        store.documents.put(ids.get(1), Document.fromJson("{\"id\":\"" + ids.get(1) + "\",\"title\":\"old\",\"content\":\"old\"}"));
        store.results.clear();
        WeixinServerTemplateHelper.syncTemplateDocument(curl(login[0], login[1]), 0, 100, store);
        assertEquals(SyncItemResultType.newRecord, store.results.get(ids.get(0)));
        assertEquals(SyncItemResultType.update, store.results.get(ids.get(1)));
        assertEquals(SyncItemResultType.undo, store.results.get(ids.get(2)));
        assertEquals("title2", store.documents.get(ids.get(1)).getTitle());
    }

    @Test
    void commandWithoutSessionOrOtherUrlIsRejected() {
        Store store = new Store();
        // A forged session cookie and a URL on another host are both refused with BadReqException
        // before anything is written to the store.
        assertThrows(BadReqException.class,
                () -> WeixinServerTemplateHelper.syncTemplateDocument(curl("1", "slave_sid=forged"), 0, 10, store));
        assertThrows(BadReqException.class, () -> WeixinServerTemplateHelper.syncTemplateDocument(
                "curl 'https://example.com/advanced/tmplmsg?token=1' -H 'cookie: a=b'", 0, 10, store));
        assertTrue(store.documents.isEmpty());
    }
}
