// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the params of the request, sent as JSON.
package com.youzan.cloud.open.sdk.gen.v3_0_0.model;

public class YouzanUserWeixinOpenidGetParams {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
