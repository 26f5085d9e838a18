// Stand-in for the Youzan open SDK (not served by Maven Central): the base of the API request classes, holding
// the API's name, version and params. Written from the project's callers (YouzanGoodsApi, YouzanUserApi).
package com.youzan.cloud.open.sdk.core;

public abstract class OpenApi<P> {

    private final String name;
    private final String version;
    private P apiParams;

    protected OpenApi(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public P getAPIParams() {
        return apiParams;
    }

    public void setAPIParams(P apiParams) {
        this.apiParams = apiParams;
    }
}
