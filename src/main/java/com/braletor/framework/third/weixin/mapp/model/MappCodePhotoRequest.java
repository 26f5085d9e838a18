/*
 * Request body for the unlimited mini-program code call. Callers fill scene, page and env through
 * setters only, since there are no getters, and Gson writes each field under its SerializedName.
 */
package com.braletor.framework.third.weixin.mapp.model;

import com.google.gson.annotations.SerializedName;
import com.braletor.framework.third.weixin.mapp.model.state.MappCodePhotoUseEnv;

/**
 * 小程序码(getwxacodeunlimit)的请求参数
 */
public class MappCodePhotoRequest {

    /**
     * 页面参数,最长32个字符
     */
    @SerializedName("scene")
    private String scene;

    /**
     * 页面,例如 {@link WeixinMappConstant#commandAwake01Pages}
     */
    @SerializedName("page")
    private String page;

    /**
     * Sent as env_version. It holds the enum constant chosen by the caller and stays null until
     * setEnv is called.
     */
    @SerializedName("env_version")
    private MappCodePhotoUseEnv env;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setEnv(MappCodePhotoUseEnv env) {
        this.env = env;
    }
}
