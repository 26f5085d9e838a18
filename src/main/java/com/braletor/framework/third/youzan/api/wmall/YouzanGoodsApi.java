/*
 * Fetches one item's detail by its alias through the Youzan open SDK, handing the request and the
 * expected result class to the invoke method inherited from YouzanApi. Instances come only from
 * createApi, and currentToken asks the stored supplier anew on every call, so a supplier that
 * refreshes its token is seen each time.
 */
package com.braletor.framework.third.youzan.api.wmall;

import com.braletor.framework.third.youzan.api.YouzanApi;
import com.youzan.cloud.open.sdk.gen.v1_0_0.api.YouzanItemDetailApiItemAlias;
import com.youzan.cloud.open.sdk.gen.v1_0_0.model.YouzanItemDetailApiItemAliasParams;
import com.youzan.cloud.open.sdk.gen.v1_0_0.model.YouzanItemDetailApiItemAliasResult;

import java.util.function.Supplier;

/**
 * 微信关联类相关API<br/>
 * 商品接口能力
 */
public class YouzanGoodsApi implements YouzanApi {

	private Supplier<String> tokenSupplier;

	private YouzanGoodsApi(Supplier<String> accessTokenSupplier) {
		this.tokenSupplier = accessTokenSupplier;
	}

	public static YouzanGoodsApi createApi(Supplier<String> accessTokenSupplier) {
		return new YouzanGoodsApi(accessTokenSupplier);
	}

	/**
	 * https://open.youzan.com/api/detail/apiname/youzan.item.detail.api.item.alias/version/1.0.0/class/Item
	 */
	public YouzanItemDetailApiItemAliasResult getGoods(String alias) {
		// A fresh request object and params object are built for each call, so nothing is shared
		// between calls, and the alias is the only parameter set.
		YouzanItemDetailApiItemAlias youzanItemDetailApiItemAlias = new YouzanItemDetailApiItemAlias();
		YouzanItemDetailApiItemAliasParams youzanItemDetailApiItemAliasParams = new YouzanItemDetailApiItemAliasParams();
		youzanItemDetailApiItemAliasParams.setAlias(alias);
		youzanItemDetailApiItemAlias.setAPIParams(youzanItemDetailApiItemAliasParams);
		return invoke(youzanItemDetailApiItemAlias, YouzanItemDetailApiItemAliasResult.class);
	}

	@Override
	public String currentToken() {
		return tokenSupplier.get();
	}

}
