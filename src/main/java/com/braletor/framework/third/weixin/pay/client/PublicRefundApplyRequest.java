/*
 * Official-account refund request. The constructor hands the request to UserMappRefundPreRequest,
 * so the fields and signing are identical and only messageType differs.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.braletor.framework.third.weixin.pay.model.UserPublicRefundApplyRequest;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 公众号退款请求, 报文与小程序的相同
 *
 */
@XStreamAlias("xml")
public class PublicRefundApplyRequest extends UserMappRefundPreRequest {

    public PublicRefundApplyRequest(UserPublicRefundApplyRequest request) {
        super(request);
    }

    @Override
    public String messageType() {
        return "公众号退款请求";
    }
}
