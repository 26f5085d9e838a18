// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the reply, read from JSON; only the members the callers use.
package com.youzan.cloud.open.sdk.gen.v1_0_0.model;

public class YouzanUserOpenidGetResult {

    private boolean success;

    private YouzanUserOpenidGetResultData data;

    public boolean getSuccess() {
        return success;
    }

    public YouzanUserOpenidGetResultData getData() {
        return data;
    }

    public static class YouzanUserOpenidGetResultData {
    }
}
