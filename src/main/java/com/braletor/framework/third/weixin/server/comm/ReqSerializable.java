package com.braletor.framework.third.weixin.server.comm;

/**
 * 请求体保存
 */
public interface ReqSerializable {

    /**
     * 序列化请求体
     *
     * @return
     */
    String serialize();


}
