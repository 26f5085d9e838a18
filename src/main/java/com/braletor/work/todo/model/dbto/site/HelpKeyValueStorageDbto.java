/*
 * Maps one row of table t_help_key_value_storage to an object holding a key, its value and a
 * description, each a string column declared non-null. MyBatis-Plus binds fields to columns
 * through the TableName and TableField annotations, while the Column annotations carry each
 * column's definition. Shared site fields come from the inherited base class, which is typed to
 * this class.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;

@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareSingleWord(word = "storage", comment = "存储器")
@DbtoClassFlag(value = "键值存储器", describe = "键值存储器")
@TableName(value = "t_help_key_value_storage")
public class HelpKeyValueStorageDbto extends AbstractSiteDbto<HelpKeyValueStorageDbto> {

    /**
     * The column is non-null, but the setter accepts null, so callers must set a key before the
     * row is inserted.
     */
    @DbtoFieldFlag(value = "key", describe = "键")
    @Column(value = "f_key", isNull = false)
    @TableField(value = "f_key")
    private String key;

    /**
     * Only this column sets a type (MEDIUMTEXT); the key and description columns set none, so
     * values here can be the longest.
     */
    @DbtoFieldFlag(value = "value", describe = "值")
    @Column(value = "f_value", isNull = false, type = MySqlTypeConstant.MEDIUMTEXT)
    @TableField(value = "f_value")
    private String value;

    /**
     * Also non-null, so an entry without a meaningful description still needs some string here.
     */
    @DbtoFieldFlag(value = "describe", describe = "描述")
    @Column(value = "f_describe", isNull = false)
    @TableField(value = "f_describe")
    private String describe;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
