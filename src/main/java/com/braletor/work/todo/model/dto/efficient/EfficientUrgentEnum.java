/*
 * Three-step urgency scale mirroring the importance enum: each constant holds a display title, and
 * showModuleNames emits one ModuleHaveNames group keyed "efficientUrgent" that lists every
 * constant as a name/title pair in declaration order.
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
        @VariableDeclareWord(word = "urgent", comment = "优先级")
})
public enum EfficientUrgentEnum implements NameTitle {          //此项目紧急性
    slight("不紧急"),
    normal("正常"),
    urgent("紧急"),
    ;

    private final String title;

    EfficientUrgentEnum(String title) {
        this.title = title;
    }

    public String title() {
        return title;
    }

    public static Stream<ModuleHaveNames> showModuleNames() {
        // Declaration order gives slight, normal, urgent; each element comes from
        // showNameTitleDescribe below.
        List<NameTitleDescribe> names = Stream.of(values()).map(NameTitle::showNameTitleDescribe).collect(Collectors.toList());
        return Stream.of(new ModuleHaveNames("efficientUrgent", names));
    }

    @Override
    public NameTitleDescribe showNameTitleDescribe() {
        // name() is the Java constant identifier, for example "slight", so renaming a constant
        // changes the key callers receive while the title stays the display text.
        return new NameTitleDescribe(name(), title);
    }
}
