/*
 * Gives concrete controllers shared request tracing and a common error endpoint. Before each
 * handler, trace logs any client-mark header, copies the current trace id into a response header
 * and passes it to the subclass's markTrace. handleError reads the servlet error status attribute
 * and dispatches to handle404, handle500 or handleDefaultError. Each of these sets the HTTP status
 * and returns an ErrorBody converted to a MapResult, and subclasses may override them. runStatus
 * reports the cluster and server indexes plus whatever serverStatus supplies.
 */
package com.braletor.framework.web.controller;

import com.braletor.framework.auth.flag.SkipSiteRequire;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.web.HeaderKeyConst;
import com.braletor.framework.web.bean.MapResult;
import com.braletor.framework.web.response.ErrorBody;
import com.braletor.framework.web.util.RequestUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

public abstract  class AbstractCommonController {
    private  Logger logger= LogManager.getLogger(AbstractCommonController.class);
    
    @ModelAttribute
    public void trace(HttpServletRequest request, HttpServletResponse response){
        String markKey = HeaderKeyConst.clientMark.val();
        String clientMark = request.getHeader(markKey);
        // Only a present, non-empty client mark is logged; requests without the header produce no
        // log line here.
        if(clientMark != null && !clientMark.isEmpty()) {
            logger.info("header:{}:{}",markKey,clientMark);
        }
        String reqId = LinkTraceFace.showTraceId();
        response.setHeader(HeaderKeyConst.reqId.val(),reqId);
        // Runtime failures in the subclass hook are logged and swallowed, so a tracing problem
        // does not fail the actual request.
        try {
            markTrace(reqId);
        }catch (RuntimeException re){
            logger.error("markTrace error skip",re);
        }
    }

    protected abstract void markTrace(String reqId);



   /**------------------------统一处理404和500---------- */
   @RequestMapping("/error")
   @ResponseBody
   @SkipSiteRequire
   public Object handleError(HttpServletRequest request, HttpServletResponse response) {
       Object statusCodeObj = request.getAttribute("jakarta.servlet.error.status_code");
       // Without a status attribute, or with any code other than 404 or 500 (for example 403),
       // control falls through to handleDefaultError.
       if (statusCodeObj != null) {
           // Parsing through toString accepts the attribute whether it was stored as a number or
           // as text.
           int statusCode = Integer.parseInt(statusCodeObj.toString());
           if (statusCode == HttpStatus.NOT_FOUND.value()) {
               return handle404(request, response);
           }
           if (statusCode == HttpStatus.INTERNAL_SERVER_ERROR.value()) {
               return handle500(request, response);
           }
       }
       return handleDefaultError(request, response);
   }

    protected Object handle404(HttpServletRequest request, HttpServletResponse response) {
        response.setStatus(HttpStatus.NOT_FOUND.value());
        // Falls back to the servlet path of the current request when the original URI attribute is
        // absent.
        String path = (String) request.getAttribute("jakarta.servlet.error.request_uri");
        if (path == null) {
            path = request.getServletPath();
        }
        String method = request.getMethod();
        logger.error("找不到[method:{}, path:{}]对应的处理器controller", method, path);
        String url = RequestUtil.getFullRequestUrl(request);
        return new ErrorBody(Status.BadReq.unknown.code(), "找不到接口",
                method + " 找不到 url:" + url).toMapResult();
    }

    protected Object handle500(HttpServletRequest request, HttpServletResponse response) {
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        logger.warn("bug-todo 这是一个严重的bug,检查前一个线程是否有未捕获的异常");
        Throwable exception = (Throwable) request.getAttribute("jakarta.servlet.error.exception");
        if (exception != null) {
            logger.error("Internal server error:", exception);
        }
        // The exception is only logged above; the client body carries a fixed message instead.
        return new ErrorBody(Status.Busy.def.code(), "系统忙...","检查前一个线程是否有未捕获的异常").toMapResult();
    }

    protected Object handleDefaultError(HttpServletRequest request, HttpServletResponse response) {
        Integer statusCode = (Integer) request.getAttribute("jakarta.servlet.error.status_code");
        String message = (String) request.getAttribute("jakarta.servlet.error.message");
        logger.error("未分类错误 - StatusCode: {}, Message: {}", statusCode, message);
        // Unclassified errors are always reported to the client as 500, whatever the original
        // status code was.
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        return new ErrorBody(Status.Server.def.code(),"系统错误",message!=null?message:"请联系管理员").toMapResult();
    }


    @RequestMapping("/run/status")
    @ResponseBody
    @SkipSiteRequire
    public Object runStatus() {

        return MapResult.build("colonyIndex",LinkTraceFace.getColonyIndex())
                        .map("serverIndex",LinkTraceFace.getServerId())
                        .mapsIfVal(serverStatus());
    }

    /**
     * Hook for subclasses to contribute extra entries to the runStatus result; the base returns
     * null.
     */
    protected Map<String,Object> serverStatus(){
        return null;
    }

    /**
     * Returns the same path that handleError is mapped to.
     */
    public String getErrorPath() {
        logger.debug("出现使用ErrorPath的情况");
        return "/error";
    }
}
