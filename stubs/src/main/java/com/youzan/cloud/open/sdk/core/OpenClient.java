// Stand-in for the Youzan open SDK (not served by Maven Central): sends an API request to the open API as
// POST {baseUrl}/api/{name}/{version}?access_token=T with the params as a JSON body, and reads the JSON reply.
// Field names are snake_case on the wire, as in Youzan's push messages.
package com.youzan.cloud.open.sdk.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class OpenClient {

    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build();

    private final String baseUrl;

    public OpenClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public <T> T invoke(OpenApi<?> api, String token, Class<T> resultClass) throws IOException {
        URI uri = URI.create(String.format("%s/api/%s/%s?access_token=%s", baseUrl, api.getName(), api.getVersion(),
                URLEncoder.encode(token, StandardCharsets.UTF_8)));
        HttpRequest request = HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(12))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(api.getAPIParams()), StandardCharsets.UTF_8))
                .build();
        HttpResponse<String> response;
        try {
            response = HTTP.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(e.getMessage());
        }
        if (response.statusCode() != 200) {
            throw new IOException("http status " + response.statusCode() + ": " + uri.getPath());
        }
        return GSON.fromJson(response.body(), resultClass);
    }
}
