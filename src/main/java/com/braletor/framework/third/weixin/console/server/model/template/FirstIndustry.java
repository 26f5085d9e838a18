/*
 * Gson-mapped top-level industry entry: a name plus its sub-industries, read from the JSON key
 * sub_class into SecondIndustry objects. The list stays null when the key is absent.
 */
package com.braletor.framework.third.weixin.console.server.model.template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class FirstIndustry {
	@SerializedName("name")
	private String name;
	@SerializedName("sub_class")
	private List<SecondIndustry> subIndustrys;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<SecondIndustry> getSubIndustrys() {
		return subIndustrys;
	}
	public void setSubIndustrys(List<SecondIndustry> subIndustrys) {
		this.subIndustrys = subIndustrys;
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
