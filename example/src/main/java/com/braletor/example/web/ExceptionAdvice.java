package com.braletor.example.web;

import com.braletor.framework.web.bean.UniqueKeyMsgBean;
import com.braletor.framework.web.controller.AbstractExceptionController;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.springframework.web.bind.annotation.ControllerAdvice;

/**
 * Turns every exception of a handler (or of an interceptor) into the framework's JSON error body.
 */
@ControllerAdvice
public class ExceptionAdvice extends AbstractExceptionController {

    @Override
    protected List<UniqueKeyMsgBean> fillUniqueKeyMsg() {
        return List.of();
    }

    @Override
    protected void traceUniqueKeyDuplicate(UniqueKeyMsgBean uniqueKeyMsgBean) {
        LogManager.getLogger(ExceptionAdvice.class).warn("unique key duplicate:{}", uniqueKeyMsgBean.getKey());
    }
}
