/*
 * Logs HTTP response bodies for tracing: an object becomes JSON text through a caller-supplied
 * function or a Gson writing dates as milliseconds, and that text is cleaned, shortened and
 * written at the key-business log level. The Optional return lets a caller substitute a changed
 * body, but the shown code always returns empty, so callers keep their original response.
 */
package com.braletor.framework.web.response;

import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.string.GsonUtil;

import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class ResponseTraceHandle {

    private static org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(ResponseTraceHandle.class);

    /**
     * GsonUtil.buildMilliSecondDateGson() is invoked on every conversion; nothing here caches the
     * result.
     */
    private final static  Function<Object, String> defaultRetToString = ret -> GsonUtil.buildMilliSecondDateGson().toJson(ret);

    public static <R> Optional<String> traceResponseOrChange(R ret, Function<R, String> retToString) {
        String string = retToString.apply(ret);
        return traceResponseOrChange(string);
    }

    public static Optional<String> traceResponseOrChange(Object ret) {
        return traceResponseOrChange(ret, defaultRetToString);
    }

    public static Optional<String> traceResponseOrChange(String response) {
        Optional<String> responseOptional = Optional.ofNullable(response);
        responseOptional.ifPresent(response1 -> {
            // Every '|' becomes '/', and a separate log line records that this happened, so a
            // reader knows the logged body differs from what was sent.
            String outValueClear = response1.replaceAll("\\|", "/");
            if (!outValueClear.equals(response1)) {
                logger.log(MiniLogLevel.getKeyBizLog(), "httpResp中包含竖线已过滤");
            }
            outValueClear = retainFromAround(outValueClear, 5000, 5000);
            
            logger.log(MiniLogLevel.getKeyBizLog(), "http resp: {}", outValueClear);
        });
        return Optional.empty();
    }

    private static String retainFromAround(String response, int preSize, int sufSize) {
        String placeHolder = "<...%s...>";
        // The placeholder template counts as 10 characters, so with 5000/5000 only bodies longer
        // than 10010 characters are cut. A 12000-character body keeps its first and last 5000
        // characters with <...2000...> between them, while a 10010-character body is logged whole.
        if (response.length() > preSize + placeHolder.length() + sufSize) {
            String preContent = StringUtils.substring(response, 0, preSize);
            String sufContent = StringUtils.substring(response, response.length() - sufSize);
            int skipLength = response.length() - preContent.length() - sufContent.length();
            return preContent + String.format(placeHolder, skipLength) + sufContent;
        }else {
            return response;
        }
    }
}
