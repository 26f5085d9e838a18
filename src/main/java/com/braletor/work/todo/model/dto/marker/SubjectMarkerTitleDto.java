/*
 * Holds one marker title with the distinct values seen under it and a usage count.
 * createFromMarkerRecords counts records per value, reporting absent values as "emptyValue";
 * fillValues replaces the values wholesale.
 */
package com.braletor.work.todo.model.dto.marker;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SubjectMarkerTitleDto {       //标识自带属性体
    private String title;
    private List<SubjectMarkerValueDto> values;
    private Integer useCount;

    public static <M extends SubjectMarkerOneRecord> SubjectMarkerTitleDto createFromMarkerRecords(String title, List<M> records) {
        SubjectMarkerTitleDto instance = new SubjectMarkerTitleDto();
        instance.title = title;
        instance.values = new ArrayList<>();
        records.stream()
                .collect(Collectors.groupingBy(SubjectMarkerOneRecord::showHadMarkerValue))
                .forEach((value, valueRecords) ->
                        instance.values.add(new SubjectMarkerValueDto(value, valueRecords.size())));
        instance.useCount = records.size();
        return instance;
    }

    @CodeStandardInstanceFieldsFill
    public SubjectMarkerTitleDto fillValues(List<SubjectMarkerValueDto> values) {
        this.values = values;
        // Here useCount becomes the number of value entries, whereas createFromMarkerRecords sets
        // it to the number of records.
        this.useCount = values.size();
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SubjectMarkerValueDto> getValues() {
        return values;
    }

    public void setValues(List<SubjectMarkerValueDto> values) {
        this.values = values;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public void setUseCount(Integer useCount) {
        this.useCount = useCount;
    }
}
