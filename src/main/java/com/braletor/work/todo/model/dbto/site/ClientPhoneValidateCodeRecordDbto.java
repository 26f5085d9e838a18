/*
 * Stores one verification code issued to a phone, along with the id of the CL253 send record that
 * delivered it and the moment it stops being valid. Callers fill code, phone, cl253RecordId and
 * expireDate, all of which are non-null columns. They then call ifExpire or ifNotExpire with a
 * current time they supply, to decide whether a submitted code can still be accepted. Before a
 * record is handed back toward a user, skipKeyInfoForUser blanks the code on this same object.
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
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.desc.Desc;

import java.util.Date;

/**
 * 手机验证码记录.
 */
@TableName("t_client_phone_validate_code_record")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "client", comment = "客户端"),
        @VariableDeclareWord(word = "phone", comment = "手机"),
        @VariableDeclareWord(word = "validate", comment = "验证"),
        @VariableDeclareWord(word = "code", comment = "码"),
        @VariableDeclareWord(word = "record", comment = "记录"),
})
@DbtoClassFlag(value = "手机验证码记录", describe = "手机验证码记录")
public class ClientPhoneValidateCodeRecordDbto extends AbstractSiteDbto<ClientPhoneValidateCodeRecordDbto> {

    /**
     * 验证码.
     */
    @Desc("验证码")
    @TableField(value = "f_code")
    @Column(name = "f_code", comment = "验证码", isNull = false)
    @CodeStandardVariableDeclareSingleWord(word = "code", comment = "验证码")
    @DbtoFieldFlag(value = "验证码", describe = "用于标识验证码")
    private String code;

    /**
     * 手机号码.
     */
    @Desc("手机号码")
    @TableField(value = "f_phone")
    @Column(name = "f_phone", comment = "手机号码", isNull = false)
    @CodeStandardVariableDeclareSingleWord(word = "phone", comment = "手机号码")
    @DbtoFieldFlag(value = "手机号码", describe = "用于标识手机号码")
    private String phone;

    /**
     * 创蓝发短信的记录的id.
     */
    @Desc("创蓝发短信的记录的id")
    @TableField(value = "f_cl253_record_id")
    @Column(name = "f_cl253_record_id", comment = "创蓝发短信的记录的id", isNull = false)
    @CodeStandardVariableDeclareSingleWord(word = "cl253RecordId", comment = "创蓝发短信的记录的id")
    @DbtoFieldFlag(value = "创蓝发短信的记录的id", describe = "用于标识创蓝发短信的记录的id")
    private Long cl253RecordId;
    
    /**
     * 验证码过期的时间.
     */
    @Desc("验证码过期的时间")
    @TableField(value = "f_expire_date")
    @Column(name = "f_expire_date", comment = "验证码过期的时间", isNull = false, type = MySqlTypeConstant.DATETIME)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "expire", comment = "过期的"),
            @VariableDeclareWord(word = "date", comment = "时间")
    })
    @DbtoFieldFlag(value = "验证码过期的时间", describe = "用于标识验证码过期的时间")
    private Date expireDate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // This is the phone the code was issued to. Matching a submitted code should compare both code
    // and phone, since the same code text can be issued to different numbers.
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // Refers to the id of a ClientPhoneMessageCl253SendRecordDbto row, tying the code to the
    // message that carried it.
    public Long getCl253RecordId() {
        return cl253RecordId;
    }

    public void setCl253RecordId(Long cl253RecordId) {
        this.cl253RecordId = cl253RecordId;
    }

    // Stored as a MySQL DATETIME. ifExpire requires this field to be filled before it is called.
    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }
    
    /**
     * 还未过期.
     * 
     * @param now 当前时间
     * @return true:还未过期
     */
    public boolean ifNotExpire(Date now) {
        // This is a plain negation of ifExpire, so it has the same requirements on now and
        // expireDate and the same boundary. At the exact expiry instant it returns true.
        return !this.ifExpire(now);
    }
    
    /**
     * 已过期.
     * 
     * @param now 当前时间
     * @return true:已过期了
     */
    public boolean ifExpire(Date now) {
        // The check rejects a missing now before any comparison is made.
        AssertUtil.assertMethodRequire(now, "now");
        // 确保过期时间已填充
        AssertUtil.assertMethodRequire(expireDate, "expireDate");
        // Only a time strictly after the expiry counts as expired. With expireDate at 10:05:00, a
        // now of 10:05:00 gives compareTo 0 and returns false. A now of 10:05:01 gives a positive
        // result and returns true.
        return now.compareTo(this.expireDate) > 0;
    }
    
    /**
     * 跳过内部的关键信息.
     * 
     * @return this
     */
    public ClientPhoneValidateCodeRecordDbto skipKeyInfoForUser() {
        // This mutates the instance and returns it for chaining, so the code is gone for every
        // holder of this object. Read or compare the code before calling this, and do not save the
        // object afterwards, because the code column is non-null.
        this.code = null;
        return this;
    }
}
