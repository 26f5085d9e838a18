/*
 * Validates a ClientActionRecord before storing it through the inherited
 * AbstractObjectThreadHold.set. A client id must be 27 digits whose first 14 pass
 * dateValidateFormat. strictMode, true by default, decides whether a record that cannot be stored
 * is an error or only a log entry.
 */
package com.braletor.framework.web.util;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.JudgeUtil;
import com.braletor.framework.util.asserts.Require;
import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.thread.AbstractObjectThreadHold;
import com.braletor.framework.web.bean.ClientActionRecord;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClientActionRecordThreadHold extends AbstractObjectThreadHold<ClientActionRecord> {

    private Logger logger = LogManager.getLogger(ClientActionRecordThreadHold.class);

    private boolean strictMode;

    public ClientActionRecordThreadHold(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public ClientActionRecordThreadHold() {
        this(true);
    }

    protected boolean validateMarkFormat(String clientId) {
        return JudgeUtil.match(clientId, Require.isNumber) && clientId.length() == 27
                && dateValidateFormat(clientId.substring(0, 14));
    }

    /**
     * 这里可以设置具体的逻辑判断客户端的时间日期是不是合理 todo
     */
    protected boolean dateValidateFormat(String date) {
        return true;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Can be changed at runtime and affects only later set calls.
     */
    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    @Override
    public void set(ClientActionRecord record) {
        AssertUtil.assertMethodRequire(record, "record");

        // A present but malformed id is rejected in either mode, with the specific
        // illTraceClientId status.
        if (record.getClientId() != null && !validateMarkFormat(record.getClientId())) {
            throw new BadReqException(Status.BadReq.illTraceClientId, "错误客户端编号:[%s]", record.getClientId());
        }

        // Storing needs both a well-formed id and a non-null action. A record missing either
        // throws in strict mode; in lenient mode it is only logged, and super.set is not called.
        if (validateMarkFormat(record.getClientId()) && record.getAction() != null) {
            super.set(record);
        }else if (strictMode) {
            throw new BadReqException("不确定的客户端:%s", record);
        }else {
            logger.log(MiniLogLevel.getFrameWorkLog(), "clientMark:[{}]没有通过格式校验" ,
                    record);
        }

    }
}
