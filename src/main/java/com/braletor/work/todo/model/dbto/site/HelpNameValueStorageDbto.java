/*
 * Maps one named text entry of table t_help_name_value_storage through MyBatis-Plus. Each entry
 * holds a name, its value and a marker string, and the class has plain accessors and no further
 * logic.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;

@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(
        words = {
                @VariableDeclareWord(word = "help", comment = "帮助"),
                @VariableDeclareWord(word = "name", comment = "名字"),
                @VariableDeclareWord(word = "value", comment = "值"),
                @VariableDeclareWord(word = "storage", comment = "存储"),
        })
@DbtoClassFlag(value = "键值存储器", describe = "键值存储器")
@TableName(value = "t_help_name_value_storage")
public class HelpNameValueStorageDbto extends AbstractSiteDbto<HelpNameValueStorageDbto> {

    // The column is declared non-null, so a row cannot be saved without a name. Nothing here makes
    // names unique, so duplicates are possible unless something else prevents them.
    @CodeStandardVariableDeclareSingleWord(word = "name", comment = "键")
    @DbtoFieldFlag(value = "name", describe = "键")
    @Column(value = "f_name", isNull = false)
    @TableField(value = "f_name")
    private String name;

    // The only nullable column, typed MEDIUMTEXT, which in MySQL holds up to about 16 MB, for
    // values too long for an ordinary string column.
    @CodeStandardVariableDeclareSingleWord(word = "value", comment = "值")
    @DbtoFieldFlag(value = "value", describe = "值")
    @Column(value = "f_value", isNull = true, type = MySqlTypeConstant.MEDIUMTEXT)
    @TableField(value = "f_value")
    private String value;

    // Non-null like name, so every saved row also needs a marker; its meaning comes only from the
    // field annotations.
    @CodeStandardVariableDeclareSingleWord(word = "marker", comment = "描述")
    @DbtoFieldFlag(value = "marker", describe = "描述")
    @Column(value = "f_marker", isNull = false)
    @TableField(value = "f_marker")
    private String marker;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    // Accepts null, which matches the nullable f_value column.
    public void setValue(String value) {
        this.value = value;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }
}
