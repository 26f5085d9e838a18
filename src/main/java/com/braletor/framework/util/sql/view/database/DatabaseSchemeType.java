package com.braletor.framework.util.sql.view.database;

/**
 * Each known database scheme carries a display title, returned by getTitle.
 */
public enum DatabaseSchemeType {
    tdt("交易追踪"),
    mall("商城"),
    school("学院"),
    mshow("媒体秀"),
    ;
    private String title;

    DatabaseSchemeType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
