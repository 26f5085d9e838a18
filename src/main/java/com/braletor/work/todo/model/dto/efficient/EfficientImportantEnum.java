/*
 * Fixed three-step importance scale whose constants each carry a display title. showModuleNames
 * turns every constant, in declaration order, into a name/title pair and wraps the whole list in a
 * single ModuleHaveNames group keyed "efficientImportant", so callers can list all the choices at
 * once.
 */
package com.braletor.work.todo.model.dto.efficient;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.work.todo.model.dto.ModuleHaveNames;
import com.braletor.work.todo.model.dto.NameTitle;
import com.braletor.work.todo.model.dto.NameTitleDescribe;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "efficient", comment = "高效的"),
        @VariableDeclareWord(word = "important", comment = "重要的")
})
public enum EfficientImportantEnum implements NameTitle {          //此项目重要性
    unimportant("不重要"),
    normal("正常"),
    important("重要"),
    ;

    private final String title;

    EfficientImportantEnum(String title) {
        this.title = title;
    }

    public String title() {
        return title;
    }

    public static Stream<ModuleHaveNames> showModuleNames() {
        // values() returns declaration order, so the list runs unimportant, normal, important; the
        // method reference dispatches to the override below, pairing each constant name with its
        // title.
        List<NameTitleDescribe> names = Stream.of(values()).map(NameTitle::showNameTitleDescribe).collect(Collectors.toList());
        return Stream.of(new ModuleHaveNames("efficientImportant", names));
    }

    @Override
    public NameTitleDescribe showNameTitleDescribe() {
        return new NameTitleDescribe(name(), title);
    }
}
