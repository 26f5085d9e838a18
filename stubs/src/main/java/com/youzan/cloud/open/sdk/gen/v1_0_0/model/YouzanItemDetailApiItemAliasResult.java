// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the reply, read from JSON; it carries the success flag as its sibling results do.
package com.youzan.cloud.open.sdk.gen.v1_0_0.model;

public class YouzanItemDetailApiItemAliasResult {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
