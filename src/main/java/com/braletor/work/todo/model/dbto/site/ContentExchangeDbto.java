/*
 * Stores a piece of exchanged text in table t_content_exchange. Each row has a random unique key,
 * a TextContentType tag, and an MD5-crypt digest built from the type and the value. The expected
 * creation order is to set contentType and contentValue first, then call createThenFillContentMd5,
 * which needs both, and then createThenFillUniqueKey; createEmptyContent follows this order.
 * uniqueKey carries a unique constraint in the schema, and contentValue is a MEDIUMTEXT column for
 * long bodies.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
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
import com.braletor.work.todo.model.flag.TextContentType;

import java.util.UUID;

import org.apache.commons.codec.digest.Md5Crypt;

/**
 * 交流用的内容.
 */
@TableName("t_content_exchange")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "content", comment = "内容"),
        @VariableDeclareWord(word = "exchange", comment = "交流"),
})
@DbtoClassFlag(value = "交流用的内容", describe = "交流用的内容")
public class ContentExchangeDbto extends AbstractSiteDbto<ContentExchangeDbto> {

    /**
     * 唯一key.
     */
    @TableField(value = "f_unique_key")
    @Column(name = "f_unique_key", comment = "唯一key", isNull = false)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "unique", comment = "唯一的"),
            @VariableDeclareWord(word = "key", comment = "key")
    })
    @DbtoFieldFlag(value = "唯一key", describe = "唯一key")
    @Unique
    private String uniqueKey;

    /**
     * 内容值.
     */
    @TableField(value = "f_content_value")
    @Column(name = "f_content_value", comment = "内容值", isNull = false, type = MySqlTypeConstant.MEDIUMTEXT)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "content", comment = "内容"),
            @VariableDeclareWord(word = "value", comment = "值")
    })
    @DbtoFieldFlag(value = "内容值", describe = "用于标识内容值")
    private String contentValue;

    /**
     * 类型的类型.
     */
    @TableField(value = "f_content_type")
    @Column(name = "f_content_type", comment = "类型的类型，", isNull = false, type = MySqlTypeConstant.VARCHAR, length = 20)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "content", comment = "内容"),
            @VariableDeclareWord(word = "type", comment = "类型")
    })
    @DbtoFieldFlag(value = "类型的类型", describe = "用于标识类型的类型")
    private TextContentType contentType;

    /**
     * 内容md5值.
     */
    @TableField(value = "f_content_md5")
    @Column(name = "f_content_md5", comment = "内容md5值", isNull = false, type = MySqlTypeConstant.VARCHAR, length = 40)
    @CodeStandardVariableDeclareSingleWord(word = "contentType",
            comment = {"内容md5值", "contentValue,contentType 联合在一起生成的md5值"})
    @DbtoFieldFlag(value = "内容md5值", describe = "内容md5值")
    private String contentMd5;

    /**
     * 创建填充唯一key.
     * 
     * @return this
     */
    public ContentExchangeDbto createThenFillUniqueKey() {
        // A random UUID with its four dashes removed gives 32 hex characters; for example,
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000. Each call
        // overwrites any earlier key.
        this.uniqueKey = UUID.randomUUID().toString().replaceAll("-", "");
        return this;
    }

    /**
     * 创建填充内容md5 .
     * 
     * @return this
     */
    public ContentExchangeDbto createThenFillContentMd5() {
        // Both inputs must be present before hashing, because the digest input is built from them.
        // Calling this before the setters fails here instead of hashing the text null.
        AssertUtil.assertMethodRequire(this.contentType, "contentType");
        AssertUtil.assertMethodRequire(this.contentValue, "contentValue");
        // commons-codec apr1Crypt returns an Apache MD5-crypt string with a generated salt, in the
        // form $apr1$salt$hash. That is about 37 characters, which fits the 40-character column.
        // The input joins the type's string form and the value with a dash, so type X and value hi
        // give X-hi.
        this.contentMd5 = Md5Crypt.apr1Crypt(String.format("%s-%s", this.contentType, this.contentValue));
        return this;
    }

    /**
     * 创建一个空的内容 .
     * 
     * @return 一个空的内容
     */
    public static ContentExchangeDbto createEmptyContent() {
        // A fresh object is used so no earlier field values are mixed into the digest or the key.
        ContentExchangeDbto emptyContent = new ContentExchangeDbto();
        // The empty content is simpleText, and its stored value is the fixed text on the next
        // line, not an empty string.
        emptyContent.setContentType(TextContentType.simpleText);
        emptyContent.setContentValue("TextContentType.simpleText");
        // The digest is filled before the key, matching the order the two methods expect, because
        // only the digest step needs the type and the value.
        emptyContent.createThenFillContentMd5();
        emptyContent.createThenFillUniqueKey();
        // Returns an object that has not been saved. Every call gets a new uniqueKey, so each call
        // yields a distinct row when inserted.
        return emptyContent;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    // Setting uniqueKey directly bypasses random generation, so the caller must keep it distinct
    // to satisfy the unique column.
    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getContentValue() {
        return contentValue;
    }

    // Changing contentValue or contentType after createThenFillContentMd5 leaves contentMd5
    // describing the old content until that method is called again.
    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    public TextContentType getContentType() {
        return contentType;
    }

    public void setContentType(TextContentType contentType) {
        this.contentType = contentType;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    // Setting contentMd5 directly skips the computation; the value is stored as given and must
    // still fit 40 characters.
    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }
}
