/*
 * Gson maps a JSON object's can_modify_industry and last_modify_time keys onto these two fields,
 * exposed through plain getters and setters.
 */
package com.braletor.framework.third.weixin.console.server.model.template;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CurrentStatus {

    /**
     * Boxed types stay null when Gson finds no matching key.
     */
    @SerializedName(value = "can_modify_industry")
    private Integer updateAble;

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
        // Reflection picks up every field, so added fields print without changes here.
        return ToStringBuilder.reflectionToString(this);
    }
}
