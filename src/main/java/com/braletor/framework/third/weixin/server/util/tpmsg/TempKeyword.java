/*
 * Pairs a keyword name with its value. toString gives name=value; for example, ("first", "hi")
 * prints first=hi.
 */
package com.braletor.framework.third.weixin.server.util.tpmsg;

/**
 * 模板消息的一个关键词:名字与值
 */
public class TempKeyword {

	private String name;

	private String value;

	public TempKeyword(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
