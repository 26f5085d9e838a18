// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the request of youzan.user.openid.get 1.0.0.
package com.youzan.cloud.open.sdk.gen.v1_0_0.api;

import com.youzan.cloud.open.sdk.core.OpenApi;
import com.youzan.cloud.open.sdk.gen.v1_0_0.model.YouzanUserOpenidGetParams;

public class YouzanUserOpenidGet extends OpenApi<YouzanUserOpenidGetParams> {

    public YouzanUserOpenidGet() {
        super("youzan.user.openid.get", "1.0.0");
    }
}
