/*
 * Translates WeChat pay trade status codes into three states (paying, success and fail), each
 * holding the codes it covers and the states it may move to. weixinPublicStatus looks for the
 * constant whose codes contain the given code; an unmatched code is logged and treated as fail.
 * showNexts and showSelfName expose these transitions and names through TypeSwitchAssert.
 */
package com.braletor.framework.third.weixin.pay.model;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.TypeSwitchAssert;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;

import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum PayStatusType implements TypeSwitchAssert{
	/**
	 * The next entries are the names of other constants as returned by showSelfName: paying may
	 * move on to success or fail, while success and fail list no next state.
	 */
	paying(new String[] {"NOTPAY", "USERPAYING"}, new String[]{"success", "fail"}),success(new String[]{"SUCCESS", "REFUND"}, new String[]{}),fail(new String[]{"CLOSED","REVOKED","PAYERROR"}, new String[]{});
	private static Logger logger = LogManager.getLogger(PayStatusType.class);
	
	/*
	 * ['SUCCESS','REFUND','NOTPAY','CLOSED','REVOKED','USERPAYING','PAYERROR']
	 * 'SUCCESS'--支付成功；'REFUND'--转入退款；'NOTPAY'--未支付；'CLOSED'--已关闭；'REVOKED'--已撤销；'USERPAYING'--用户支付中；'PAYERROR'--支付失败(其他原因，如银行返回失败)
	 */
	private String[] maps;
	private String[] nexts;
	PayStatusType(String[] maps,String[] nexts){
		this.maps = maps;
		this.nexts = nexts;
	}
	/**
	 * 快速映射微信支付状态
	 * @param statusResp 支付状态
	 * @return 支付状态枚举
	 */
	public static PayStatusType weixinPublicStatus(String statusResp) {
		AssertUtil.assertMethodRequire(statusResp, "statusResp");
		PayStatusType mapStatus = Stream.of(values())
				.filter(status ->{
					// Matching is exact and case-sensitive, and each code sits in only one
					// constant, so for example REFUND yields success.
					return Stream.of(((PayStatusType)status).maps)
							.filter(map -> map.equals(statusResp))
							.count() == 1l;
				})
				.findFirst()
				.orElse(null);
		// An unmapped code, such as a lowercase success, is logged as a key business event and
		// mapped to fail rather than rejected.
		if(mapStatus == null){
			
			Event5WBuilder event = Event5WBuilder.todo(
					5,
					"payStatus")
					.what("需要快速映射微信支付状态")
					.why(
							"发现没有映射的微信支付状态码:[%s],已当作失败处理",
							statusResp
							)
					.when("在映射微信状态码")
					.who("状态映射器");
			logger.log(MiniLogLevel.getKeyBizLog(),event);
			mapStatus = PayStatusType.fail;
		}
		return mapStatus;
	}
	
	/**
	 * USERPAYING is listed under paying, so the initial status maps to that constant.
	 */
	public static String getInitStatus() {
		return "USERPAYING";
	}
	@Override
	public String[] showNexts() {
		return nexts;
	}
	@Override
	public String showSelfName() {
		return this.name();
	}
}
