/*
 * Holds one SMS access configuration row in table t_third_cl253_sms_access, with two independent
 * channels, notice and market. Each channel keeps an account, a secret, a remaining quota and a
 * base signature, and all of these are nullable. Only the enable flag and the ordering value are
 * declared non-null. Through UseStatusOptional, showUseStatus and showUseSorter turn the nullable
 * wrapper fields into primitives via countUseStatus and countUseSorter, whose null handling lives
 * outside this class. The remaining members are plain accessors for the MyBatis-Plus mapping.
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
import com.braletor.framework.model.able.UseStatusOptional;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;

@TableName(value = "t_third_cl253_sms_access")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareSingleWord(word = "thirdCl253SmsAccess", comment = "ThirdCl253SmsAccess")
@DbtoClassFlag(value = "第三方创南信息", describe = "第三方创南信息")
public class ThirdCl253SmsAccessDbto
    extends AbstractSiteDbto<ThirdCl253SmsAccessDbto>
    implements
    UseStatusOptional {
    
    /**
     * Notice-channel account name; the column is limited to 30 characters and allows null.
     */
    @TableField(value = "f_notice_account")
    @Column(comment = "通知短信帐号", name = "f_notice_account", length = 30)
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "notice", comment = "通知"),
        @VariableDeclareWord(word = "account", comment = "账号")
    })
    @DbtoFieldFlag(value = "通知短信帐号", describe = "用于标识通知短信帐号")
    private String noticeAccount;
    
    /**
     * Notice-channel secret, also limited to 30 characters. It is nullable, so a row may fill only
     * the market channel.
     */
    @TableField(value = "f_notice_secret")
    @Column(comment = "通知短信的帐号密钥", name = "f_notice_secret", length = 30)
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "notice", comment = "通知"),
        @VariableDeclareWord(word = "secret", comment = "密码")
    })
    @DbtoFieldFlag(value = "通知短信的帐号密钥", describe = "用于标识通知短信的帐号密钥")
    private String noticeSecret;
    
    /**
     * Remaining notice quota as a nullable Integer, so "not recorded" differs from zero; nothing
     * in this class changes it.
     */
    @TableField(value = "f_notice_surplus")
    @Column(comment = "通知短信的剩余量", name = "f_notice_surplus")
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "notice", comment = "通知"),
        @VariableDeclareWord(word = "surplus", comment = "剩余")
    })
    @DbtoFieldFlag(value = "通知短信的剩余量", describe = "用于标识通知短信的剩余量")
    private Integer noticeSurplus;
    
    /**
     * Base signature for notice messages; the column annotation sets no length.
     */
    @TableField(value = "f_notice_base_sign")
    @Column(comment = "通知短信的基本签名", name = "f_notice_base_sign")
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "notice", comment = "通知"),
        @VariableDeclareWord(word = "base", comment = "基本"),
        @VariableDeclareWord(word = "sign", comment = "签名")
    })
    @DbtoFieldFlag(value = "通知短信的基本签名", describe = "用于标识通知短信的基本签名")
    private String noticeBaseSign;
    
    /**
     * Market-channel account. Unlike the notice account, no length is set in its column
     * annotation.
     */
    @TableField(value = "f_market_account")
    @Column(comment = "营销短信帐号", name = "f_market_account")
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "market", comment = "营销"),
        @VariableDeclareWord(word = "account", comment = "账号")
    })
    @DbtoFieldFlag(value = "营销短信帐号", describe = "用于标识营销短信帐号")
    private String marketAccount;
    
    /**
     * Market-channel secret; nullable, with no length set.
     */
    @TableField(value = "f_market_secret")
    @Column(comment = "营销短信的帐号密钥", name = "f_market_secret")
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "market", comment = "营销"),
        @VariableDeclareWord(word = "secret", comment = "密码")
    })
    @DbtoFieldFlag(value = "营销短信的帐号密钥", describe = "用于标识营销短信的帐号密钥")
    private String marketSecret;
    
    /**
     * Remaining market quota, kept apart from the notice quota and likewise nullable.
     */
    @TableField(value = "f_market_surplus")
    @Column(comment = "营销短信的剩余量", name = "f_market_surplus")
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "market", comment = "营销"),
        @VariableDeclareWord(word = "surplus", comment = "剩余")
    })
    @DbtoFieldFlag(value = "营销短信的剩余量", describe = "用于标识营销短信的剩余量")
    private Integer marketSurplus;
    
    /**
     * Base signature for market messages, kept apart from the notice signature.
     */
    @TableField(value = "f_market_base_sign")
    @Column(comment = "营销短信的基本签名", name = "f_market_base_sign")
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "market", comment = "营销"),
        @VariableDeclareWord(word = "base", comment = "基本"),
        @VariableDeclareWord(word = "sign", comment = "签名")
    })
    @DbtoFieldFlag(value = "营销短信的基本签名", describe = "用于标识营销短信的基本签名")
    private String marketBaseSign;
    
    /**
     * Enable flag. The column is non-null, but the Boolean field can still be null on an unsaved
     * object. showUseStatus therefore passes it to countUseStatus instead of unboxing it here.
     */
    @TableField(value = "f_use_status")
    @Column(comment = "是否可用", name = "f_use_status", isNull = false)
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "use", comment = "使用"),
        @VariableDeclareWord(word = "status", comment = "状态")
    })
    @DbtoFieldFlag(value = "是否可用", describe = "用于标识是否可用")
    private Boolean useStatus;
    
    /**
     * Ordering value, declared non-null with decimalLength 8 in the column definition. It is read
     * in primitive form through showUseSorter.
     */
    @TableField(value = "f_use_sorter")
    @Column(comment = "使用的顺序", name = "f_use_sorter", isNull = false,
        decimalLength = 8)
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "use", comment = "使用"),
        @VariableDeclareWord(word = "sorter", comment = "排序")
    })
    @DbtoFieldFlag(value = "使用的顺序", describe = "用于标识使用的顺序")
    private Double useSorter;
    
    /**
     * Primitive form of useStatus required by UseStatusOptional; the result for a null field is
     * decided by countUseStatus, not here.
     */
    public boolean showUseStatus() {
        return countUseStatus(useStatus);
    }
    
    /**
     * Primitive form of useSorter; a null field is again handled inside countUseSorter.
     */
    public double showUseSorter() {
        return countUseSorter(useSorter);
    }
    
    public String getNoticeAccount() {
        return noticeAccount;
    }
    
    public void setNoticeAccount(String noticeAccount) {
        this.noticeAccount = noticeAccount;
    }
    
    public String getNoticeSecret() {
        return noticeSecret;
    }
    
    public void setNoticeSecret(String noticeSecret) {
        this.noticeSecret = noticeSecret;
    }
    
    /**
     * Returns the raw wrapper, which is null when no quota is recorded.
     */
    public Integer getNoticeSurplus() {
        return noticeSurplus;
    }
    
    public void setNoticeSurplus(Integer noticeSurplus) {
        this.noticeSurplus = noticeSurplus;
    }
    
    public String getNoticeBaseSign() {
        return noticeBaseSign;
    }
    
    public void setNoticeBaseSign(String noticeBaseSign) {
        this.noticeBaseSign = noticeBaseSign;
    }
    
    public String getMarketAccount() {
        return marketAccount;
    }
    
    public void setMarketAccount(String marketAccount) {
        this.marketAccount = marketAccount;
    }
    
    public String getMarketSecret() {
        return marketSecret;
    }
    
    public void setMarketSecret(String marketSecret) {
        this.marketSecret = marketSecret;
    }
    
    /**
     * Returns the raw wrapper, which is null when no quota is recorded.
     */
    public Integer getMarketSurplus() {
        return marketSurplus;
    }
    
    public void setMarketSurplus(Integer marketSurplus) {
        this.marketSurplus = marketSurplus;
    }
    
    public String getMarketBaseSign() {
        return marketBaseSign;
    }
    
    public void setMarketBaseSign(String marketBaseSign) {
        this.marketBaseSign = marketBaseSign;
    }
    
    /**
     * Raw wrapper getter that may return null, unlike showUseStatus, which always yields a
     * primitive.
     */
    public Boolean getUseStatus() {
        return useStatus;
    }
    
    public void setUseStatus(Boolean useStatus) {
        this.useStatus = useStatus;
    }
    
    /**
     * Raw wrapper getter that may return null, unlike showUseSorter.
     */
    public Double getUseSorter() {
        return useSorter;
    }
    
    public void setUseSorter(Double useSorter) {
        this.useSorter = useSorter;
    }
}
