/*
 * Looks up user identifiers through two Youzan open SDK calls, one by mobile number and one by
 * Youzan user id. Each call builds a fresh request and runs it through the invoke method inherited
 * from YouzanApi. Both turn the raw result into an Optional that holds the data only when the
 * result reports success. The token comes from a supplier asked anew on each currentToken call,
 * and instances come only from createApi.
 */
package com.braletor.framework.third.youzan.api.wmall;

import com.braletor.framework.third.youzan.api.YouzanApi;
import com.youzan.cloud.open.sdk.gen.v1_0_0.api.YouzanUserOpenidGet;
import com.youzan.cloud.open.sdk.gen.v1_0_0.model.YouzanUserOpenidGetParams;
import com.youzan.cloud.open.sdk.gen.v1_0_0.model.YouzanUserOpenidGetResult;
import com.youzan.cloud.open.sdk.gen.v3_0_0.api.YouzanUserWeixinOpenidGet;
import com.youzan.cloud.open.sdk.gen.v3_0_0.model.YouzanUserWeixinOpenidGetParams;
import com.youzan.cloud.open.sdk.gen.v3_0_0.model.YouzanUserWeixinOpenidGetResult;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * 微信关联类相关API<br/>
 * 用户接口能力
 */
public class YouzanUserApi implements YouzanApi {

	private Supplier<String> tokenSupplier;

	private YouzanUserApi(Supplier<String> accessTokenSupplier) {
		this.tokenSupplier = accessTokenSupplier;
	}

	public static YouzanUserApi createApi(Supplier<String> accessTokenSupplier) {
		return new YouzanUserApi(accessTokenSupplier);
	}

	/**
	 * https://open.youzan.com/api/detail/apiname/youzan.user.weixin.openid.get/version/3.0.0/class/User
	 */
	public Optional<YouzanUserWeixinOpenidGetResult.YouzanUserWeixinOpenidGetResultData> getWeixinOpenidByPhone(String phone) {
		YouzanUserWeixinOpenidGet youzanUserWeixinOpenidGet = new YouzanUserWeixinOpenidGet();
		YouzanUserWeixinOpenidGetParams youzanUserWeixinOpenidGetParams = new YouzanUserWeixinOpenidGetParams();
		youzanUserWeixinOpenidGetParams.setMobile(phone);
		youzanUserWeixinOpenidGet.setAPIParams(youzanUserWeixinOpenidGetParams);
		YouzanUserWeixinOpenidGetResult result = invoke(youzanUserWeixinOpenidGet, YouzanUserWeixinOpenidGetResult.class);
		// Optional.of requires invoke to return non-null. A result whose success flag is false
		// gives empty, and a successful result with null data also gives empty because map drops a
		// null value.
		return Optional.of(result).filter(YouzanUserWeixinOpenidGetResult::getSuccess).map(YouzanUserWeixinOpenidGetResult::getData);
	}

	/**
	 * https://open.youzan.com/api/detail/apiname/youzan.user.openid.get/version/1.0.0/class/User
	 */
	public Optional<YouzanUserOpenidGetResult.YouzanUserOpenidGetResultData> getYouzanOpenidByYouzanId(long userId) {
		YouzanUserOpenidGet youzanUserOpenidGet = new YouzanUserOpenidGet();
		YouzanUserOpenidGetParams youzanUserOpenidGetParams = new YouzanUserOpenidGetParams();
		youzanUserOpenidGet.setAPIParams(youzanUserOpenidGetParams);
		youzanUserOpenidGetParams.setUserId(userId);
		YouzanUserOpenidGetResult result = invoke(youzanUserOpenidGet, YouzanUserOpenidGetResult.class);
		// This uses the same success filter as the phone lookup, so callers see empty both for a
		// failed call and for a successful one that carries no data.
		return Optional.of(result).filter(YouzanUserOpenidGetResult::getSuccess).map(YouzanUserOpenidGetResult::getData);
	}

	@Override
	public String currentToken() {
		return tokenSupplier.get();
	}
}
