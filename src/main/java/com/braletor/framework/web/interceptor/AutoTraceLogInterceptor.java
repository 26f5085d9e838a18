/*
 * Opens and closes a trace context around each MVC request and logs the request method and full
 * URL on entry and on completion. As a BeanPostProcessor it also walks the handler methods of each
 * RequestMappingHandlerMapping bean after startup and loads their features into the
 * MethodFeatureCache. preHandle looks those features up again when it opens a trace. The trace is
 * cleared both when a request starts and when it completes, so trace state from earlier work does
 * not carry into a request handled here.
 */
package com.braletor.framework.web.interceptor;

import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.util.log.trace.MethodFeatureCache;
import com.braletor.framework.web.util.RequestUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

public class AutoTraceLogInterceptor implements HandlerInterceptor, BeanPostProcessor {
    private Logger logger = LogManager.getLogger(AutoTraceLogInterceptor.class);
    private MethodFeatureCache methodFeatureCache;
    /**
     * Off by default. When on, traceRequestMessage reads the whole request body for a debug log.
     */
    private boolean logBody = false;

    public AutoTraceLogInterceptor(MethodFeatureCache methodFeatureCache) {
        this.methodFeatureCache = methodFeatureCache;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Clearing first drops any trace left from earlier work before the new begin point is set.
        LinkTraceFace.clearTrace();
        if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Method method = handlerMethod.getMethod();
            // The same loadFeature call is made for every mapped method at startup, so here it is
            // the per-request lookup of the controller method's feature.
            String feature = methodFeatureCache.loadFeature(method);
            LinkTraceFace.linkBeginPoint(feature);
        }else{
            // Handlers that are not controller methods, such as Spring's static resource handlers,
            // have no Method to look up, so pointRequiredFeature is used in place of a begin
            // point.
            LinkTraceFace.pointRequiredFeature();
        }
        traceRequestMessage(request);
        return true;
    }

    private void traceRequestMessage(HttpServletRequest request) {
        String method = request.getMethod();

        String url = RequestUtil.getFullRequestUrl(request);
        logger.log(MiniLogLevel.getKeyBizLog(),String.format("收到%s请求,req:%s ", method, url));
        // The body is read as UTF-8 lines joined with newlines, and is logged only when non-empty.
        // Reading consumes the servlet input stream, so with logBody on a later reader sees no
        // body. An IOException is logged at trace level and otherwise ignored.
        if (logBody) {
            //body是严禁读取的,读取会造成类型转换的错误异常.
            try {
                List<String> subBodys = IOUtils.readLines(request.getInputStream(), "utf-8");
                String body = StringUtils.join(subBodys, '\n');
                if (StringUtils.isNotEmpty(body)) {
                    logger.debug(String.format("收到请求体使用utf-8解析得到,body:%s", body));
                }
            } catch (IOException e) {
                logger.trace("读body时出现io异常", e);
            }
        }


    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        String method = request.getMethod();
        String url = RequestUtil.getFullRequestUrl(request);
        // Spring calls this after the request ends, whether or not the handler threw, once
        // preHandle has returned true, which it always does here. So the trace is cleared in every
        // case.
        logger.log(MiniLogLevel.getKeyBizLog(),String.format("结束%s请求,req:%s ", method, url));
        LinkTraceFace.clearTrace();
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Beans pass through unchanged before initialization; all the work happens after it.
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // 预先加载所有handlerMethod的特征缓存
        if (bean instanceof RequestMappingHandlerMapping) {
            logger.log(MiniLogLevel.getFrameWorkLog(),"bean:{},beanName:{}已初始化到map中", bean, beanName);
            RequestMappingHandlerMapping requestMappingHandlerMapping = (RequestMappingHandlerMapping) bean;
            // Holds every controller method mapped by this bean at this point, keyed by its
            // mapping.
            Map<RequestMappingInfo, HandlerMethod> handlerMethods = requestMappingHandlerMapping.getHandlerMethods();
            logger.log(MiniLogLevel.getFrameWorkLog(),"得到 handlerMethods,size():{}", handlerMethods.size());
            // 取出handlerMethod的bean
            int size = 0;
            // size counts the methods whose features were loaded and is logged when the loop ends,
            // for example 40 mappings give size 40.
            for (Map.Entry<RequestMappingInfo, HandlerMethod> entry : handlerMethods.entrySet()) {
                HandlerMethod handler = entry.getValue();
                if (handler instanceof HandlerMethod) {
                    Method method = ((HandlerMethod) handler).getMethod();
                    methodFeatureCache.loadFeature(method);
                    size++;
                }else{
                    logger.debug("handler:{}被扫描,它不是一个:{}",HandlerMethod.class.getName(),handler.getClass().getName());
                }
            }
            logger.log(MiniLogLevel.getFrameWorkLog(),"handlerMethod cache end size:{}", size);
        }

        return bean;
    }

    public boolean isLogBody() {
        return logBody;
    }

    public void setLogBody(boolean logBody) {
        this.logBody = logBody;
    }
}
