/*
 * Records one text message sent through the CL253 channel, mapped to table
 * t_client_phone_message_cl253_send_record. A row holds the target phone, the message text, a
 * code-like main content, the sender's subject title and the message id returned by the provider's
 * server. All five columns are declared non-null, so every setter must be called with a value
 * before the row is inserted. ClientPhoneValidateCodeRecordDbto points at rows of this table
 * through its cl253RecordId. Inherited columns come from AbstractSiteDbto, and the accessors only
 * read and write fields, with no validation.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.bean.desc.Desc;

/**
 * 手机信息之创蓝253信息的记录.
 */
@TableName("t_client_phone_message_cl253_send_record")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "client", comment = "客户"),
        @VariableDeclareWord(word = "phone", comment = "手机"),
        @VariableDeclareWord(word = "message", comment = "消息"),
        @VariableDeclareWord(word = "record", comment = "记录"),
})
@DbtoClassFlag(value = "手机信息之创蓝253信息的记录", describe = "手机信息之创蓝253信息的记录")
public class ClientPhoneMessageCl253SendRecordDbto extends AbstractSiteDbto<ClientPhoneMessageCl253SendRecordDbto> {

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
     * 发送的信息内容.
     */
    @Desc("发送的信息内容")
    @TableField(value = "f_message")
    @Column(name = "f_message", comment = "发送的信息内容", isNull = false)
    @CodeStandardVariableDeclareSingleWord(word = "message", comment = "发送的信息内容")
    @DbtoFieldFlag(value = "发送的信息内容", describe = "用于标识发送的信息内容")
    private String message;

    /**
     * 主要代码性的内容.
     */
    @Desc("主要代码性的内容")
    @TableField(value = "f_main_code")
    @Column(name = "f_main_code", comment = "主要代码性的内容", isNull = false)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "main", comment = "内部的"),
            @VariableDeclareWord(word = "code", comment = "内容"),
    })
    @DbtoFieldFlag(value = "主要代码性的内容", describe = "用于标识主要代码性的内容")
    private String mainCode;

    /**
     * 发送人的主体.
     */
    @Desc("发送人的主体")
    @TableField(value = "f_subject_title")
    @Column(name = "f_subject_title", comment = "发送人的主体", isNull = false)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "subject", comment = "主题"),
            @VariableDeclareWord(word = "title", comment = "名称")
    })
    @DbtoFieldFlag(value = "发送人的主体", describe = "用于标识发送人的主体")
    private String subjectTitle;
    
    /**
     * 供应商服务端提供的消息id.
     */
    @Desc("供应商服务端提供的消息id")
    @TableField(value = "f_server_message_id")
    @Column(name = "f_server_message_id", comment = "供应商服务端提供的消息id", isNull = false)
    @CodeStandardVariableDeclareSingleWord(word = "serverMessageId", comment = "供应商服务端提供的消息id")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "server", comment = "服务"),
            @VariableDeclareWord(word = "message", comment = "消息"),
            @VariableDeclareWord(word = "id", comment = "id"),
    })
    @DbtoFieldFlag(value = "供应商服务端提供的消息id", describe = "用于标识供应商服务端提供的消息id")
    @ReferDbtoById(dbtoClass = ClientPhoneValidateCodeRecordDbto.class)
    private String serverMessageId;

    // The phone text is stored exactly as given. Nothing here normalizes prefixes or spacing, so a
    // later lookup by phone must use the same form that was written.
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // Holds the full message text as sent. The column is non-null, so a message with no text needs
    // an empty string rather than null.
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // Keeps the code-like content apart from message. The two are written independently, and
    // nothing here checks that one appears inside the other.
    public String getMainCode() {
        return mainCode;
    }

    public void setMainCode(String mainCode) {
        this.mainCode = mainCode;
    }

    // The sender's subject title goes in a required column. The setter does no blank or length
    // check, so limits are left to the database.
    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    // The identifier assigned by the provider's server is kept as a String exactly as received,
    // because it is not generated locally.
    public String getServerMessageId() {
        return serverMessageId;
    }

    // Required column: a send record inserted before the provider has returned an id would need a
    // placeholder value, since null is refused.
    public void setServerMessageId(String serverMessageId) {
        this.serverMessageId = serverMessageId;
    }
}
