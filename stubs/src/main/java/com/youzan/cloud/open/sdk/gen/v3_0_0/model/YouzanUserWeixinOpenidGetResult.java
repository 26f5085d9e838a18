// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the reply, read from JSON; only the members the callers use.
package com.youzan.cloud.open.sdk.gen.v3_0_0.model;

public class YouzanUserWeixinOpenidGetResult {

    private boolean success;

    private YouzanUserWeixinOpenidGetResultData data;

    public boolean getSuccess() {
        return success;
    }

    public YouzanUserWeixinOpenidGetResultData getData() {
        return data;
    }

    public static class YouzanUserWeixinOpenidGetResultData {
    }
}
