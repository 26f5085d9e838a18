/*
 * Holds one distinct marker value and how many records carried it; SubjectMarkerTitleDto builds
 * these with the record count per value, and with the no-arg constructor both fields stay null
 * until set.
 */
package com.braletor.work.todo.model.dto.marker;

public class SubjectMarkerValueDto {            //标识拥有指定属性体的值
    private String value;
    private Integer useCount;

    public SubjectMarkerValueDto() {
    }

    public SubjectMarkerValueDto(String value, Integer useCount) {
        this.value = value;
        this.useCount = useCount;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public void setUseCount(Integer useCount) {
        this.useCount = useCount;
    }
}
