// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the params of the request, sent as JSON.
package com.youzan.cloud.open.sdk.gen.v1_0_0.model;

public class YouzanUserOpenidGetParams {

    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
