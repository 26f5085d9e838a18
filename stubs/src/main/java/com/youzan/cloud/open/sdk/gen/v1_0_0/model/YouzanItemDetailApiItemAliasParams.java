// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the params of the request, sent as JSON.
package com.youzan.cloud.open.sdk.gen.v1_0_0.model;

public class YouzanItemDetailApiItemAliasParams {

    private String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
