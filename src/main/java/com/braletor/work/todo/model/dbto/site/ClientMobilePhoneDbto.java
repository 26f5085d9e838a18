/*
 * Maps one row of table t_client_mobile_phone through MyBatis-Plus. Each row holds a phone number
 * in f_number and the id of the user it is bound to in f_bind_user_id. The actable Column
 * annotations also describe the table for schema generation. Inherited site-level columns come
 * from AbstractSiteDbto, which takes this class as its type parameter. The class only holds data:
 * the setters store what they are given without checks.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;

/**
 * 客户端的绑定手机号码.
 * 
 * <p>
 * 手机号要做一下解释
 */
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "client", comment = "终端"),
        @VariableDeclareWord(word = "mobile", comment = "移动的"),
        @VariableDeclareWord(word = "phone", comment = "电话"),
        @VariableDeclareWord(word = "mobilePhone", comment = "移动的电话(手机号)"),
        @VariableDeclareWord(word = "number", comment = "号码"),
})
@TableName("t_client_mobile_phone")
@DbtoClassFlag(value = "终端的手机号码", describe = "手机号要做一点解释")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
public class ClientMobilePhoneDbto extends AbstractSiteDbto<ClientMobilePhoneDbto> {

    /**
     * 手机号码.
     */
    @TableField("f_number")
    @DbtoFieldFlag(value = "手机号码", describe = "11位的手机号")
    @Column(comment = "手机号码", isNull = false, length = 15)
    private String number;

    /**
     * 绑定的用户id.
     */
    @TableField("f_bind_user_id")
    @CodeStandardVariableDeclareWord(words = {@VariableDeclareWord(word = "bind", comment = "绑定"), @VariableDeclareWord(word = "user",
            comment = "用户")})
    @DbtoFieldFlag(value = "绑定的用户id", describe = "对应的用户id")
    @Column(comment = "定的用户id", isNull = true, name = "f_bind_user_id")
    private Long bindUserId;

    // The column is declared non-null with room for 15 characters. The setter does not check this,
    // so a null or longer value is only caught by the database.
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    // This is the one nullable column here, so a row can exist with a number that is not bound to
    // any user.
    public Long getBindUserId() {
        return bindUserId;
    }

    // Stores the id as given; nothing here checks that a user with this id exists.
    public void setBindUserId(Long bindUserId) {
        this.bindUserId = bindUserId;
    }
}
