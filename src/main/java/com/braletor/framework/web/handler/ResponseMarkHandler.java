/*
 * Takes out every plain Jackson converter in the given list and adds one whose writeSuffix also
 * renders the response object with a Gson set up for millisecond dates. That Gson text is logged
 * for each response. The class is deprecated.
 */
package com.braletor.framework.web.handler;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.gson.Gson;
import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.string.GsonUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Deprecated
public class ResponseMarkHandler {
    private static Logger logger = LogManager.getLogger(ResponseMarkHandler.class);

    public static void jsonDelegate(List<HttpMessageConverter<?>> converters) {
        Logger thisLogger = logger;
        Gson gsonUtil = GsonUtil.buildMilliSecondDateGson();

        Iterator<HttpMessageConverter<?>> it = converters.iterator();
        while (it.hasNext()) {
            HttpMessageConverter<?> httpMessageConverter = it.next();
            // Exact class comparison removes only plain MappingJackson2HttpMessageConverter
            // instances; subclasses of it stay in the list.
            if (httpMessageConverter.getClass() == MappingJackson2HttpMessageConverter.class) {
                // Removal goes through the iterator, since removing from the list while iterating
                // would throw ConcurrentModificationException.
                it.remove();
            }
        }

        // Added at the end of the list, so converters before it get the first chance to write a
        // response.
        converters.add(new MappingJackson2HttpMessageConverter() {
            @Override
            protected void writeSuffix(JsonGenerator generator, Object object) throws IOException {
                String outValue = gsonUtil.toJson(object);
                // 日志中的竖线替换为斜线
                String outValueClear = outValue.replaceAll("\\|", "/");

                // The parent receives the Gson text before pipes are replaced; only the logged
                // copy has slashes.
                super.writeSuffix(generator, outValue);
                thisLogger.log(MiniLogLevel.getKeyBizLog(),"http resp: {}", outValueClear);
                // Adds a second log line when at least one pipe was replaced, for example a body
                // holding a|b is logged as a/b.
                if (outValueClear.length()!=outValue.length()||!outValueClear.equals(outValue)) {
                    thisLogger.log(MiniLogLevel.getKeyBizLog(),"httpResp中包含竖线已过滤");
                }
            }
        });
    }

}
