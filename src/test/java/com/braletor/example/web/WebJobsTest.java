/*
 * Runs the example application's web layer end to end through MockMvc: parameter conversion, JSON
 * error bodies, request ids, CORS and custom headers, response formats, client action tracing and
 * upload progress. ClientMarkHandler is replaced by a Mockito bean, so a test can verify the
 * record it receives. Failure checks go through fails, which returns the actions so a test can
 * chain more expectations.
 */
package com.braletor.example.web;

import com.braletor.example.ExampleApplication;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.util.log.trace.MethodFeatureCache;
import com.braletor.framework.web.bean.ClientActionRecord;
import com.braletor.framework.web.handler.ClientMarkHandler;
import com.braletor.framework.web.response.MappingJackson2HttpMessageConverterDelegate;
import com.jayway.jsonpath.JsonPath;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.error.ErrorAttributeOptions;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** The web parts through the example application. */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class WebJobsTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    MethodFeatureCache methodFeatureCache;
    @MockitoBean
    ClientMarkHandler clientMarkHandler;

    /**
     * Returns the same ResultActions, which lets a caller add checks, as the 500 case does with
     * the message.
     */
    static ResultActions fails(ResultActions actions, int http, StatusCode code) throws Exception {
        return actions.andExpect(status().is(http)).andExpect(jsonPath("$.result").value(false))
                .andExpect(jsonPath("$.code").value(code.code()));
    }

    @Test
    void parameterHelpers() throws Exception {
        // Seconds and milliseconds both arrive as epoch milliseconds: 1700000000 seconds becomes
        // 1700000000000, and 1700000000001 millis stays as it is. The JSON query is parsed into an
        // object whose "a" is "b".
        mvc.perform(get("/params").param("query", "{\"a\":\"b\"}").param("seconds", "1700000000").param("millis", "1700000000001")
                        .param("unit", "SECONDS"))
                .andExpect(jsonPath("$.query.a").value("b")).andExpect(jsonPath("$.seconds").value(1700000000000L))
                .andExpect(jsonPath("$.millis").value(1700000000001L)).andExpect(jsonPath("$.unit").value("SECONDS"))
                .andExpect(jsonPath("$.systemDate").exists());
        // Broken JSON in query fails with illParam, and a name outside the enum fails with
        // illEnum, both as 400.
        fails(mvc.perform(get("/params").param("query", "{bad")), 400, Status.BadReq.illParam);
        fails(mvc.perform(get("/params").param("unit", "PINK")), 400, Status.BadReq.illEnum);
    }

    @Test
    void errorsBecomeJsonWithTheirHttpStatus() throws Exception {
        // A missing required parameter on the debug endpoint gives 400 noReq.
        fails(mvc.perform(get("/debug/param").header("x-mn-site", "7")), 400, Status.BadReq.noReq);
        // An unhandled server error gives 500 Server.def and a fixed user message.
        fails(mvc.perform(get("/debug/null").header("x-mn-site", "7")), 500, Status.Server.def).andExpect(jsonPath("$.msg").value("系统忙..."));
        mvc.perform(get("/debug/right").header("x-mn-site", "7")).andExpect(status().isOk());
        // An unknown path still gets a JSON failure body, with 404 and BadReq.unknown.
        fails(mvc.perform(get("/no/such/api")), 404, Status.BadReq.unknown);
    }

    @Test
    void requestIdStatusAndErrorPage() throws Exception {
        // Feature string of ExampleController.site(Long), taken from the cache that the request id
        // draws on.
        String feature = methodFeatureCache.loadFeature(ExampleController.class.getMethod("site", Long.class));
        // The id must be "11", then that feature, then exactly 23 digits.
        mvc.perform(get("/site").header("x-mn-site", "7")).andExpect(header().string("x-req-id", matchesPattern("11" + feature + "\\d{23}")));
        // The running instance reports colony index "1" and server index "1".
        mvc.perform(get("/run/status")).andExpect(jsonPath("$.colonyIndex").value("1")).andExpect(jsonPath("$.serverIndex").value("1"));
        // a query that does not decode is traced as it came
        mvc.perform(get("/run/status").with(request -> {
            // "q=100%" is not a valid percent encoding, and the request must still succeed.
            request.setQueryString("q=100%");
            return request;
        })).andExpect(status().isOk());
        // the error dispatch of an unknown page
        fails(mvc.perform(get("/error").requestAttr("jakarta.servlet.error.status_code", 404)), 404, Status.BadReq.unknown);
    }

    @Test
    void frameworkInfo() throws Exception {
        // The code list holds more than 100 codes, noReqSite among them, plus a tree array.
        mvc.perform(get("/status/code/list")).andExpect(jsonPath("$.sum", greaterThan(100)))
                .andExpect(jsonPath("$.codes", hasItem(Status.BadReq.noReqSite.code()))).andExpect(jsonPath("$.tree").isArray());
        // The dbto documentation must list at least one class bean.
        mvc.perform(get("/model/dbto/document")).andExpect(jsonPath("$.dbtoClassBeans", not(empty())));
    }

    @Test
    void clientActionRecord() throws Exception {
        // A 27-digit client id is accepted as it is.
        String clientId = "202401011200000000000000001";
        mvc.perform(get("/params").header("x-client-id", clientId)).andExpect(status().isOk());
        // The mocked handler must have received exactly one record, with this client id and the
        // request path as its action.
        verify(clientMarkHandler).nextRecord(argThat((ClientActionRecord r) -> r != null && clientId.equals(r.getClientId())
                && "/params".equals(r.getAction())));
        // A client id containing a letter is refused with 400 illTraceClientId.
        fails(mvc.perform(get("/params").header("x-client-id", "12x")), 400, Status.BadReq.illTraceClientId);
    }

    @Test
    void headersInAndOut() throws Exception {
        // Any origin is allowed with "*", x-req-id is among the exposed headers, and the debug and
        // x-lang request headers are read and echoed in the body.
        mvc.perform(get("/headers").header("Origin", "http://a.example.com").header("debug", "on").header("x-lang", "en"))
                .andExpect(header().string("Access-Control-Allow-Origin", "*"))
                .andExpect(header().string("Access-Control-Expose-Headers", containsString("x-req-id")))
                .andExpect(jsonPath("$.debug").value("on")).andExpect(jsonPath("$.lang").value("en"));
    }

    @Test
    void convertersAndErrorAttributesAreJoined(@Autowired RequestMappingHandlerAdapter adapter, @Autowired ErrorAttributes errorAttributes) {
        // The Jackson delegate must be one of the message converters that MVC uses.
        assertTrue(adapter.getMessageConverters().stream().anyMatch(MappingJackson2HttpMessageConverterDelegate.class::isInstance));
        // Error attributes for a bare request, with no status attribute, still give result false
        // and the framework's fixed message.
        Map<String, Object> body = errorAttributes.getErrorAttributes(new ServletWebRequest(new MockHttpServletRequest()), ErrorAttributeOptions.defaults());
        assertEquals(false, body.get("result"));
        assertEquals("找到不页面", body.get("msg"));
    }

    @Test
    void responseFormat() throws Exception {
        // In the default format, items carry idolUserId 2 and no format description is added.
        mvc.perform(get("/format/users")).andExpect(jsonPath("$.list[0].idolUserId").value(2)).andExpect(jsonPath("$.responseFormatDescribe").doesNotExist());
        // The "idol" format nests the related user as an idol object and adds a description that
        // names the scheme "users".
        mvc.perform(get("/format/users").param("dataFormat", "idol")).andExpect(jsonPath("$.list[0].idol.name").value("Bob"))
                .andExpect(jsonPath("$.responseFormatDescribe.schemes[0]").value("users"));
        // With this value, the second item has name Bob and no idolUserId, and no format
        // description is added.
        mvc.perform(get("/format/users").param("dataFormat", "names|remove,,responseFormatDescribe"))
                .andExpect(jsonPath("$.list[1].name").value("Bob")).andExpect(jsonPath("$.list[1].idolUserId").doesNotExist())
                .andExpect(jsonPath("$.responseFormatDescribe").doesNotExist());
        // An excel export answers with a JSON "file" URL, which the test then opens.
        String exported = mvc.perform(get("/format/users").param("dataFormat", "export,excel,users,file")).andReturn().getResponse().getContentAsString();
        try (InputStream in = new URL(JsonPath.read(exported, "$.file")).openStream()) {
            // Only the first byte of the downloaded file is checked, and it must be 0xD0.
            assertEquals(0xD0, in.read());
        }
        // An empty format and an unknown format name both fail with 400 illParam.
        fails(mvc.perform(get("/format/users").param("dataFormat", "")), 400, Status.BadReq.illParam);
        fails(mvc.perform(get("/format/users").param("dataFormat", "nothing")), 400, Status.BadReq.illParam);
    }

    @Test
    void uploadProgressInTheSession() throws Exception {
        // Hand-built multipart body with boundary XyZ and one file part. It is all ASCII, so its
        // char length equals its UTF-8 byte length, which the progress checks rely on.
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n\r\nhello\r\n--XyZ--\r\n";
        // Both requests share this session, so the second can read the progress stored during the
        // upload.
        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/upload").session(session).contentType("multipart/form-data; boundary=XyZ")
                .content(body.getBytes(StandardCharsets.UTF_8))).andExpect(jsonPath("$.items").value(1));
        // After the upload, progress shows one item, and both bytesRead and contentLength equal
        // the full body length.
        mvc.perform(get("/upload/progress").session(session)).andExpect(jsonPath("$.progress.items").value(1))
                .andExpect(jsonPath("$.progress.bytesRead").value(body.length())).andExpect(jsonPath("$.progress.contentLength").value(body.length()));
    }
}
