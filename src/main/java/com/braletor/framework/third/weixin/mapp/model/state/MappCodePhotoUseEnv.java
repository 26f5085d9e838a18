/*
 * Lists the three QR-code generation environments, each carrying a Chinese display title in title.
 */
package com.braletor.framework.third.weixin.mapp.model.state;

/**
 * 二维码生成环境
 *
 */
public enum MappCodePhotoUseEnv {
    /**
     * 环境
     */
    release("正式环境"),
    trial("体验环境"),
    develop("开发环境")
    ;

    public final String title;

    MappCodePhotoUseEnv(String title) {
        this.title = title;
    }

}
