/*
 * Lists the four Weixin application kinds, each holding a fixed display title. The title is
 * exposed through title(), through the deprecated getTitle(), and as the "title" entry that
 * fillFieldToMap writes into a caller-supplied map.
 */
package com.braletor.framework.third.weixin;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.util.type.EnumTypeShower;

import java.util.Map;

/**
 * 微信应用的类型
 * 
 */
@CodeStandardVariableDeclareWord(
		words = {
				@VariableDeclareWord(word = "weixin", comment = "微信"),
				@VariableDeclareWord(word = "appid", comment = "一个微信的应用"),
				@VariableDeclareWord(word = "type", comment = "应用的类型"),
		}
)
public enum WeixinAppidType implements EnumTypeShower<WeixinAppidType> {
	/**
	 * m开头加app代表是小程序
	 */
	@CodeStandardVariableDeclareSingleWord(word = "mapp", comment = {"微信小程序","m开头加app代表是小程序"})
	mapp("微信小程序"),
	/**
	 * p开头加app代表是原生程序
	 */
	@CodeStandardVariableDeclareSingleWord(word = "papp", comment = {"微信移动应用", "p开头加app代表是原生程序"})
	papp("原生程序"),
	
	/**
	 * 微信公众号之服务号
	 */
	@CodeStandardVariableDeclareSingleWord(word = "server", comment = "微信公众号之服务号")
	server("微信服务号"),
	/**
	 * 微信公众号之订阅号
	 */
	@CodeStandardVariableDeclareSingleWord(word = "subscribe", comment = "微信公众号之订阅号")
	subscribe("微信订阅号"),
	;
	@CodeStandardVariableDeclareSingleWord(word = "title", comment = "名字")
	private final String title;

	private WeixinAppidType(String title) {
		this.title = title;
	}
	
	@Override
	public String title() {
		return title;
	}
	
	// Deprecated alias that delegates to title(), so both methods always return the same text.
	@Deprecated
	@Override
	public String getTitle() {
		return title();
	}

	@Override
	public void fillFieldToMap(Map<String, Object> paramToMap) {
		// Only the title is written, under the key "title"; the caller's map is changed in place
		// and any existing "title" entry is overwritten.
		paramToMap.put("title",title);
	}
}
