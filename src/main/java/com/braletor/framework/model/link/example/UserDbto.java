/*
 * Holds one user row as a plain bean whose five fields map through mybatis-plus @TableField to
 * f_-prefixed columns, alongside whatever AbstractDbto adds. Three fields point back at UserDbto
 * itself: parentId as a single id, sonIds as one string of ids, and sonAccounts as one string of
 * account values, so a user row links to other user rows. The paired getters and setters read and
 * write these fields with no checks or conversion.
 */
package com.braletor.framework.model.link.example;

import com.baomidou.mybatisplus.annotation.TableField;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.document.example.AbstractDbto;
import com.braletor.framework.model.link.flag.DatabaseTransformObject;
import com.braletor.framework.model.link.flag.ReferDbtoById;
import com.braletor.framework.model.link.flag.ReferDbtoBySplitFields;
import com.braletor.framework.model.link.flag.ReferDbtoBySplitIds;

/**
 * No finders are listed, so the annotation default applies and both the mybatis-plus finder and
 * the auto-create-table finder run for this class.
 */
@DatabaseTransformObject
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
public class UserDbto extends AbstractDbto {

    /**
     * 账号
     */
    @TableField("f_account")
    private String account;

    /**
     * 头衔
     */
    @TableField("f_title")
    private String title;

    /**
     * 父级id
     */
    @ReferDbtoById(dbtoClass = UserDbto.class)
    @TableField("f_parent_id")
    private Long parentId;

    /**
     * 儿子id
     */
    @ReferDbtoBySplitIds(dbtoClass = UserDbto.class)
    @TableField("f_son_ids")
    private String sonIds;

    /**
     * 儿子账号们
     */
    @ReferDbtoBySplitFields(dbtoClass = UserDbto.class, field = "account")
    @TableField("f_son_accounts")
    private String sonAccounts;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * The Long accepts null and stores it as given; nothing here checks that a user with this id
     * exists.
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getSonIds() {
        return sonIds;
    }

    /**
     * The whole id list stays one String; no splitting or parsing happens in this class.
     */
    public void setSonIds(String sonIds) {
        this.sonIds = sonIds;
    }

    public String getSonAccounts() {
        return sonAccounts;
    }

    /**
     * Holds account values joined in one String, and nothing here keeps it in step with sonIds.
     */
    public void setSonAccounts(String sonAccounts) {
        this.sonAccounts = sonAccounts;
    }
}
