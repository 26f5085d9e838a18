/*
 * Lists the text content formats, each carrying a display title.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.util.type.EnumTypeShower;

import java.util.Map;

public enum TextContentType implements EnumTypeShower<TextContentType> {

    simpleText("纯文本"),
    richText("富文本"),
    markdown("markdown"),
    ;

    final String title;

    TextContentType(String title) {
        this.title = title;
    }

    @Override
    public void fillFieldToMap(Map<String, Object> fieldMap) {
        fieldMap.put("title", title);
    }
}
