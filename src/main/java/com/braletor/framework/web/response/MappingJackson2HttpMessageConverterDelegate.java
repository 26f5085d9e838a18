/*
 * Extends Spring's Jackson JSON converter so that every response body it writes is also traced.
 * Jackson serializes the body as usual, then the writeSuffix hook passes the same object to
 * ResponseTraceHandle before delegating to the parent.
 */
package com.braletor.framework.web.response;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.gson.Gson;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.io.IOException;
import java.util.Optional;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

public class MappingJackson2HttpMessageConverterDelegate extends MappingJackson2HttpMessageConverter {

    private static org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(MappingJackson2HttpMessageConverterDelegate.class);

    private Gson objectToString;

    public MappingJackson2HttpMessageConverterDelegate(Gson objectToString) {
        AssertUtil.assertNotFatalProgramConfig(objectToString!=null, Status.Server.programConfigJava, "objectToString不能为空");
        this.objectToString = objectToString;
        throw new UnsupportedException("暂时不支持这个方法");
    }

    public MappingJackson2HttpMessageConverterDelegate() {
    }

    /**
     * ResponseTraceHandle serializes the object again with its own Gson and logs it. A present
     * result would replace the object given to the parent suffix; map(o -> o) only widens String
     * to Object so that orElse can fall back to the original body.
     */
    @Override
    protected void writeSuffix(JsonGenerator generator, Object object) throws IOException {
        Optional<String> beforeTraceValueOptional = ResponseTraceHandle.traceResponseOrChange(object);
        super.writeSuffix(generator, beforeTraceValueOptional.<Object>map(o -> o).orElse(object));
    }
}
