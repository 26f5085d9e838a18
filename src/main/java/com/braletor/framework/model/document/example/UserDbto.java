/*
 * Example DBTO for users that refers back to itself in three ways: a parent by id, child ids
 * packed into one string, and child accounts packed into one string. It covers every refer variant
 * that DbtoFieldBean.Refer handles except ReferDbtoByField. Unlike the goods and order examples,
 * it declares no TableName.
 */
package com.braletor.framework.model.document.example;

import com.baomidou.mybatisplus.annotation.TableField;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.model.document.flag.ReferDbtoBySplitFields;
import com.braletor.framework.model.document.flag.ReferDbtoBySplitIds;

@DatabaseTransformObject
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DbtoClassFlag(
        value = "用户",
        describe = {"用户的描述1","用户的描述2"}
)
public class UserDbto extends AbstractDbto {

    // The sonAccounts split-fields refer names this field by the string "account", so renaming it
    // requires changing that annotation too.
    @TableField("f_account")
    @DbtoFieldFlag(
            value = "帐号",
            describe = {"帐号的描述1","帐号的描述2"}
    )
    private String account;

    @TableField("f_title")
    @DbtoFieldFlag(
            value = "名字",
            describe = {"名字的描述1","名字的描述2"}
    )
    private String title;


    // Self refer by id: it resolves to UserDbto's own class key, link field "id" and no split key.
    @ReferDbtoById(dbtoClass = UserDbto.class)
    @TableField("f_parent_id")
    @DbtoFieldFlag(
            value = "父级id",
            describe = {"父级id的描述1","父级id的描述2"}
    )
    private Long parentId;

    // Split-ids refer with the link field fixed to "id"; no itemsSplitKey is given here, so the
    // separator comes from the annotation's default.
    @ReferDbtoBySplitIds(dbtoClass = UserDbto.class)
    @DbtoFieldFlag(
            value = "多个子id的组合",
            describe = {"多个子id的组合的描述1","多个子id的组合的描述2","多个id用,隔开,例如:[334,4546,75656]"}
    )
    @TableField("f_son_ids")
    private String sonIds;

    // Split-fields refer that matches each item against UserDbto.account; as with sonIds, the
    // separator is the annotation's default.
    @ReferDbtoBySplitFields(dbtoClass = UserDbto.class,field = "account")
    @DbtoFieldFlag(
            value = "多个子账号的组合",
            describe = {"多个子账号的组合的描述1","多个子账号的组合的描述2","多个id用,隔开,例如:[account01,account02,account03]"}
    )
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

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getSonIds() {
        return sonIds;
    }

    public void setSonIds(String sonIds) {
        this.sonIds = sonIds;
    }

    public String getSonAccounts() {
        return sonAccounts;
    }

    public void setSonAccounts(String sonAccounts) {
        this.sonAccounts = sonAccounts;
    }
}
