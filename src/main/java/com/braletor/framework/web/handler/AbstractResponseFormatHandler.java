/*
 * Supplies the request-bound parts of response formatting: the wanted format comes from the
 * current thread's HTTP request, and each formatted result goes on to response tracing. Subclasses
 * still supply the resource export function.
 */
package com.braletor.framework.web.handler;

import com.braletor.framework.util.string.gson.format.ResponseFormatAnnotationSupport;
import com.braletor.framework.web.response.ResponseTraceHandle;
import com.braletor.framework.web.util.RequestUtil;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractResponseFormatHandler extends ResponseFormatAnnotationSupport {
    private final Logger logger = LogManager.getLogger(AbstractResponseFormatHandler.class);

    @Override
    protected Optional<String> queryDataFormatParam() {
        // Empty when no request is bound to the thread, and also when the request has no
        // dataFormat parameter, because map turns a null parameter into an empty Optional.
        return RequestUtil.queryThreadRequest().map(request -> request.getParameter("dataFormat"));
    }

    @Override
    protected void afterDataFormat(String ret) {
        ResponseTraceHandle.traceResponseOrChange(ret);
    }
}
