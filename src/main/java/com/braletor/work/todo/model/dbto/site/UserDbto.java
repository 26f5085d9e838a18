/*
 * User record mapped to table t_user, with account, nick, secret and phone stored in columns
 * f_account, f_nick, f_secret and f_phone; account and phone are marked unique, and account is
 * declared not null. The helper methods change this instance and return it so calls can be
 * chained, such as setPhone, then usePhoneAsAccount, then fillNickIfAbsentFromPhone. Phone must be
 * set before any nick is derived from it or copied into account. skipKeyInfo clears the secret on
 * this instance, after which matchSecret on the same object can only return false.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.desc.Desc;

@TableName("t_user")
@CodeStandardVariableDeclareSingleWord(word = "user", comment = "User")
@DbtoClassFlag(value = "用户", describe = "用户")
public class UserDbto extends AbstractSiteDbto<UserDbto> {

    @Desc("帐号")
    @TableField("f_account")
    @Column(name = "f_account", length = 50, comment = "帐号", isNull = false)
    @Unique
    @CodeStandardVariableDeclareSingleWord(word = "account", comment = "帐号")
    @DbtoFieldFlag(value = "帐号", describe = "用于标识帐号")
    private String account;

    @TableField("f_nick")
    @Column(comment = "昵称", name = "f_nick", isNull = true)
    @CodeStandardVariableDeclareSingleWord(word = "nick", comment = "昵称")
    @DbtoFieldFlag(value = "昵称", describe = "用于标识昵称")
    private String nick;

    @Desc("密钥")
    @TableField("f_secret")
    @Column(name = "f_secret", length = 50, comment = "密钥", isNull = true)
    @CodeStandardVariableDeclareSingleWord(word = "secret", comment = "密钥")
    @DbtoFieldFlag(value = "密钥", describe = "用于标识密钥")
    private String secret;

    @Desc("手机号")
    @TableField("f_phone")
    @Column(name = "f_phone", length = 50, comment = "手机号", isNull = true)
    @Unique
    @CodeStandardVariableDeclareSingleWord(word = "phone", comment = "手机号")
    @DbtoFieldFlag(value = "手机号", describe = "用于标识手机号")
    private String phone;



    /**
     * Keeps any non-null nick, even an empty string, and only derives one from phone when nick is
     * null.
     */
    public UserDbto fillNickIfAbsentFromPhone() {
        if (nick != null) {
            return this;
        }
        return fillNickFromPhone();
    }

    /**
     * Requires a phone of at least seven characters: the assertion guards null, and substring(7)
     * throws StringIndexOutOfBoundsException for shorter values. For phone "12345678901", nick
     * becomes "m8901"; a seven-character phone gives just "m".
     */
    public UserDbto fillNickFromPhone() {
        AssertUtil.assertNotFatalBug(phone != null, "手机号为空时不能使用这个方法");
        // nick is "m" followed by the phone number without its first seven characters
        this.nick = "m" + phone.substring(7);
        return this;
    }

    /**
     * Copies phone as is, so a null phone leaves account null even though its column is declared
     * not null.
     */
    public UserDbto usePhoneAsAccount() {
        this.account = phone;
        return this;
    }

    /**
     * Calls equals on the argument, so a stored secret that is null, for example after
     * skipKeyInfo, never matches.
     */
    public boolean matchSecret(String secret) {
        AssertUtil.assertMethodRequire(secret, "secret");
        return secret.equals(this.secret);
    }

    /**
     * Overwrites the secret in this object, not just in a copy.
     */
    public UserDbto skipKeyInfo() {
        this.secret = null;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
