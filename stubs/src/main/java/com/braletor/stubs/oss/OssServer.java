/*
 * Stand-in for the Aliyun OSS object store (not Aliyun's code): a small HTTP server on 127.0.0.1 that speaks the part
 * of the OSS REST protocol the framework's OssHelper/OssPicUtil use through the real aliyun-sdk-oss client. The SDK
 * addresses buckets path-style ("/bucket/key") when the endpoint is an IP address, so that is what it serves:
 *   PUT    /bucket/key            store the body (a header x-oss-copy-source: /bucket/key copies instead)
 *   GET    /bucket/key            the stored bytes; with ?x-oss-process=image/info the image's size and format as JSON
 *   DELETE /bucket/key            remove the object
 * Writes must carry an "OSS <accessKeyId>:<signature>" Authorization header (the signature is not checked); reads
 * are public, as for a public-read bucket. Objects are kept in memory.
 */
package com.braletor.stubs.oss;

import com.braletor.stubs.StubServer;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer extends StubServer {

    private record StoredObject(byte[] data, String contentType, String etag, Instant lastModified) {
    }

    /** "bucket/key" -> object */
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    private OssServer(int port) {
        super(port);
    }

    public static OssServer start(int port) {
        OssServer oss = new OssServer(port);
        oss.serve("/", oss::handle);
        return oss;
    }

    private void handle(HttpExchange ex) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            String name = URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8);
            int slash = name.indexOf('/');
            if (slash <= 0 || slash == name.length() - 1) {
                error(ex, 400, "InvalidObjectName", "this stand-in serves only /bucket/key", requestId);
                return;
            }
            String method = ex.getRequestMethod();
            boolean write = !"GET".equals(method) && !"HEAD".equals(method);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Any value starting with OSS passes, even one without a key id; real OSS rejects an
            // unknown AccessKeyId with 403.
            if (write && (auth == null || !auth.startsWith("OSS"))) {
                error(ex, 403, "AccessDenied", "anonymous write is not allowed", requestId);
                return;
            }
            switch (method) {
                case "PUT" -> put(ex, name, requestId);
                case "GET", "HEAD" -> get(ex, name, requestId);
                case "DELETE" -> {
                    objects.remove(name);
                    ex.sendResponseHeaders(204, -1);
                }
                default -> error(ex, 405, "MethodNotAllowed", method + " is not supported", requestId);
            }
        }
    }

    private void put(HttpExchange ex, String name, String requestId) throws IOException {
        String copySource = ex.getRequestHeaders().getFirst("x-oss-copy-source");
        StoredObject stored;
        if (copySource != null) {
            String source = URLDecoder.decode(copySource.startsWith("/") ? copySource.substring(1) : copySource,
                    StandardCharsets.UTF_8);
            StoredObject from = objects.get(source);
            if (from == null) {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId);
                return;
            }
            stored = new StoredObject(from.data(), from.contentType(), from.etag(), Instant.now());
            objects.put(name, stored);
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CopyObjectResult><ETag>\"" + stored.etag()
                    + "\"</ETag><LastModified>" + DateTimeFormatter.ISO_INSTANT.format(stored.lastModified())
                    + "</LastModified></CopyObjectResult>";
            send(ex, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data;
        // Here no Content-MD5 header is compared with the body, while OSS answers a mismatch with
        // 400 InvalidDigest.
        try (InputStream in = ex.getRequestBody()) {
            data = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        stored = new StoredObject(data, type == null ? "application/octet-stream" : type, md5(data), Instant.now());
        objects.put(name, stored);
        ex.getResponseHeaders().set("ETag", "\"" + stored.etag() + "\"");
        ex.sendResponseHeaders(200, -1);
    }

    private void get(HttpExchange ex, String name, String requestId) throws IOException {
        StoredObject stored = objects.get(name);
        if (stored == null) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId);
            return;
        }
        // A Range header is ignored here and the whole object comes back with 200, while OSS
        // answers a satisfiable range with 206 and only those bytes.
        String process = queryParam(ex.getRequestURI().getRawQuery(), "x-oss-process");
        if (process == null) {
            ex.getResponseHeaders().set("ETag", "\"" + stored.etag() + "\"");
            ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                    .format(stored.lastModified().atOffset(ZoneOffset.UTC)));
            send(ex, 200, stored.contentType(), stored.data());
        } else if ("image/info".equals(process)) {
            imageInfo(ex, stored, requestId);
        } else {
            error(ex, 400, "InvalidArgument", "this stand-in computes only image/info, not " + process, requestId);
        }
    }

    /** The object's file size, format, height and width, read from the stored bytes. */
    private void imageInfo(HttpExchange ex, StoredObject stored, String requestId) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(stored.data()))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                error(ex, 400, "BadRequest", "The object is not an image.", requestId);
                return;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                String format = reader.getFormatName().toLowerCase();
                String json = String.format("{\"FileSize\":{\"value\":\"%d\"},\"Format\":{\"value\":\"%s\"},"
                                + "\"ImageHeight\":{\"value\":\"%d\"},\"ImageWidth\":{\"value\":\"%d\"}}",
                        stored.data().length, "jpeg".equals(format) ? "jpg" : format, reader.getHeight(0),
                        reader.getWidth(0));
                send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } finally {
                reader.dispose();
            }
        }
    }

    private static String queryParam(String rawQuery, String key) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void error(HttpExchange ex, int status, String code, String message, String requestId)
            throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
