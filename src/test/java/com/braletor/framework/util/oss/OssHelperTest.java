/*
 * Exercises OssHelper against a local OssServer that a static @BeforeAll method starts for the
 * whole class and a static @AfterAll method stops. The tests upload bytes, Base64 text and a copy
 * of a remote URL, move an object to a new key, and ask for a signed upload grant. Each upload or
 * move is checked by reading the object back over plain HTTP through URLs built by
 * assemServerHome. The grant's signature is recomputed here with HMAC-SHA1 and the configured
 * secret, so it is compared with an independent value.
 */
package com.braletor.framework.util.oss;

import com.braletor.framework.util.params.MapParams;
import com.braletor.stubs.oss.OssServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.*;

/** OssHelper uploads, policy and moves through the real OSS SDK against the OSS stand-in. */
class OssHelperTest {

    /**
     * Static because the static setup and teardown methods assign and use them; every test shares
     * this one server and helper.
     */
    static OssServer server;
    static OssHelper helper;

    @BeforeAll
    static void start() {
        server = OssServer.start(0);
        helper = new OssHelper(new OssClientConfig("127.0.0.1:" + server.port(), "id", "secret", "bucket1"),
                server.url() + "/bucket1");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Fetches an object's bytes over HTTP. For a missing object the JDK's HTTP connection throws
     * FileNotFoundException, which resetPathMovesTheObject relies on.
     */
    static byte[] read(String url) throws IOException {
        try (var in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    void uploadsBytesBase64AndRemoteUrlsUnderRandomKeys() throws Exception {
        // The random key is "file/", a six-digit and a two-digit directory, then 23 digits and the
        // extension taken from "a.txt".
        String path = helper.upload("hello".getBytes(StandardCharsets.UTF_8), "a.txt");
        // OssHelper.createObjectKey gave "file//..." after the default prefix "file/"
        assertTrue(path.matches("file/\\d{6}/\\d{2}/\\d{23}\\.txt"), path);
        assertEquals("hello", new String(read(helper.assemServerHome(path)), StandardCharsets.UTF_8));

        String base64Path = helper.uploadBase64(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), "bin");
        assertArrayEquals(new byte[]{1, 2, 3}, read(helper.assemServerHome(base64Path)));

        // The result is a full URL rather than a key, so it is read directly without
        // assemServerHome; its content must equal that of the source URL.
        String copied = helper.uploadResWithHost(helper.assemServerHome(path));
        assertNotEquals(helper.assemServerHome(path), copied);
        assertTrue(copied.endsWith(".txt") && helper.matchServerHome(copied));
        assertEquals("hello", new String(read(copied), StandardCharsets.UTF_8));
    }

    @Test
    void resetPathMovesTheObject() throws Exception {
        String path = helper.upload("moved".getBytes(StandardCharsets.UTF_8), "txt");
        // The new key differs from the old one, the content moves with it, and the old key no
        // longer resolves, so resetPathAuto is a move rather than a copy.
        String newPath = helper.resetPathAuto(path);
        assertNotEquals(path, newPath);
        assertEquals("moved", new String(read(helper.assemServerHome(newPath)), StandardCharsets.UTF_8));
        assertThrows(FileNotFoundException.class, () -> read(helper.assemServerHome(path)));
    }

    @Test
    void grantAuthUploadSignsAPolicyForTheDirectory() throws Exception {
        // 60 is the validity in seconds: expire comes back in epoch milliseconds about 60 000 ms
        // after now, checked with a 5 000 ms margin for slow runs.
        MapParams grant = helper.grantAuthUpload(60, "https://example.com/cb");
        String dir = (String) grant.get("dir");
        assertTrue(dir.matches("file/\\d{6}/\\d{2}/\\d{23}/"), dir);
        assertEquals("id", grant.get("accessid"));
        // The host is the bucket name put before the endpoint over https, not the server URL
        // passed as server home.
        assertEquals("https://bucket1.127.0.0.1:" + server.port(), grant.get("host"));
        long expire = (Long) grant.get("expire");
        assertTrue(Math.abs(expire - System.currentTimeMillis() - 60_000) < 5_000);

        String policy = (String) grant.get("policy");
        String policyJson = new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8);
        // The policy JSON escapes "/" as "\/", so the expected starts-with condition escapes the
        // directory the same way; a directory "file/a/" is looked for as "file\/a\/".
        assertTrue(policyJson.contains("[\"starts-with\",\"$key\",\"" + dir.replace("/", "\\/") + "\"]"), policyJson);
        assertTrue(policyJson.contains("[\"content-length-range\",0,10485760000]"), policyJson);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The signature is HMAC-SHA1 over the Base64 policy text itself, not over the decoded
        // JSON, and is then Base64-encoded.
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, grant.get("signature"));

        // The callback is Base64 JSON that names the given callback URL, and its body passes the
        // object through the ${object} variable as fileName.
        String callback = new String(Base64.getDecoder().decode((String) grant.get("callback")), StandardCharsets.UTF_8);
        assertTrue(callback.contains("\"callbackUrl\":\"https://example.com/cb\""), callback);
        assertTrue(callback.contains("fileName=${object}"), callback);
    }
}
