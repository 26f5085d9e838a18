// Stand-in for the Youzan open SDK (not served by Maven Central), written from the project's callers:
// the request of youzan.user.weixin.openid.get 3.0.0.
package com.youzan.cloud.open.sdk.gen.v3_0_0.api;

import com.youzan.cloud.open.sdk.core.OpenApi;
import com.youzan.cloud.open.sdk.gen.v3_0_0.model.YouzanUserWeixinOpenidGetParams;

public class YouzanUserWeixinOpenidGet extends OpenApi<YouzanUserWeixinOpenidGetParams> {

    public YouzanUserWeixinOpenidGet() {
        super("youzan.user.weixin.openid.get", "3.0.0");
    }
}
