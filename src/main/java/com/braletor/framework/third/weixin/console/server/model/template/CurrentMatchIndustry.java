/*
 * Gson-mapped industry setting state read from the can_modify_industry and last_modify_time JSON
 * keys. It records whether the industry can be modified and when it was last changed; toString
 * lists all fields by reflection.
 */
package com.braletor.framework.third.weixin.console.server.model.template;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CurrentMatchIndustry {
	/**
	 * 是否可以修改
	 */
	@SerializedName(value = "can_modify_industry")
	private Integer updateAble;
	/**
	 * 上一次更新的时间
	 */
	@SerializedName(value = "last_modify_time")
	private Long lastUpdateDate;
	
	public Integer getUpdateAble() {
		return updateAble;
	}
	public void setUpdateAble(Integer updateAble) {
		this.updateAble = updateAble;
	}
	public Long getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(Long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	
	@Override
	public String toString() {
		// Built by reflection, so any field added later appears without changing this method.
		return ToStringBuilder.reflectionToString(this);
	}
	
}
