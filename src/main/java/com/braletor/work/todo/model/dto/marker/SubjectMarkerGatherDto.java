/*
 * Summarises marker records as a total count plus one SubjectMarkerTitleDto per distinct title,
 * each of which further counts the records per value.
 */
package com.braletor.work.todo.model.dto.marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class SubjectMarkerGatherDto {
    private List<SubjectMarkerTitleDto> titles;
    private Integer useCount;

    public static <M extends SubjectMarkerOneRecord> SubjectMarkerGatherDto fromSubjectMarkerRecords(Collection<M> records) {
        SubjectMarkerGatherDto gather = new SubjectMarkerGatherDto();

        //用量
        gather.setUseCount(records.size());

        //标题们的信息
        List<SubjectMarkerTitleDto> titles = new ArrayList<>();
        // The list is attached before it is filled, so the entries the lambda adds below are
        // visible through getTitles.
        gather.setTitles(titles);

        // For example three records titled a, a, b give useCount 3 and two title entries with
        // counts 2 and 1; groupingBy fixes no order for the entries.
        records.stream()
                .collect(Collectors.groupingBy(SubjectMarkerOneRecord::showHadMarkerTitle))
                .forEach((title, titleRecords) -> titles.add(SubjectMarkerTitleDto.createFromMarkerRecords(title, titleRecords)));

        return gather;
    }

    public List<SubjectMarkerTitleDto> getTitles() {
        return titles;
    }

    public void setTitles(List<SubjectMarkerTitleDto> titles) {
        this.titles = titles;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public void setUseCount(Integer useCount) {
        this.useCount = useCount;
    }
}
