/*
 * Gson model of a second-level industry; it holds only the name read from JSON name.
 */
package com.braletor.framework.third.weixin.console.server.model.template;

import com.google.gson.annotations.SerializedName;

/**
 * 二级行业
 */
public class SecondIndustry {
	@SerializedName("name")
	private String name;

	public String getName() {
		return name;
	}
}
