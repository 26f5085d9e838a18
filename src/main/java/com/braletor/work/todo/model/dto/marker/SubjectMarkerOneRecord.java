/*
 * Read view of one marker record: its title plus an optional value, where a missing value is
 * reported as the fixed text "emptyValue".
 */
package com.braletor.work.todo.model.dto.marker;

import java.util.Optional;

public interface SubjectMarkerOneRecord {
    String emptyValueStatus = "emptyValue";

    String showHadMarkerTitle();

    Optional<String> showMarkerValue();

    default String showHadMarkerValue() {
        return showMarkerValueOrEmptyValue();
    }

    default String showMarkerValueOrEmptyValue() {
        return showMarkerValue().orElse(emptyValueStatus);
    }
}
