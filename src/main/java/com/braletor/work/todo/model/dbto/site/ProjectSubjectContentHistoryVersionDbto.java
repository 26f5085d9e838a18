/*
 * Stores one historical version of a project subject's content. Each row records which subject it
 * belongs to (an id plus a ProjectVersionSubjectType), the title at that version, a version index
 * and date, and the unique key of the ContentExchangeDbto row holding the content.
 * showExchangeContentKey is the MapperExchangeContentFlag hook that exposes that key, and an unset
 * key gives an empty result. Only exchangeContentUniqueKey carries explicit column, NOT NULL and
 * index annotations; the other fields have none of their own.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoByField;
import com.braletor.framework.util.generic.define.OptionalString;
import com.braletor.work.todo.model.flag.MapperExchangeContentFlag;
import com.braletor.work.todo.model.status.project.ProjectVersionSubjectType;

/**
 * 项目中主体的内容的历史版本
 */
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareSingleWord(word = "projectSubjectContentHistoryVersion"
        , comment = "ProjectSubjectContentHistoryVersion")
@DbtoClassFlag(value = "项目中主体的内容的历史版本", describe = "项目中主体的内容的历史版本")
public class ProjectSubjectContentHistoryVersionDbto
        extends AbstractSiteDbto<ProjectSubjectContentHistoryVersionDbto>
        implements MapperExchangeContentFlag {

    /**
     * Read together with subjectType, which tells what kind of subject this id refers to.
     */
    @CodeStandardVariableDeclareSingleWord(word = "subjectId", comment = "相关的主体id")
    @DbtoFieldFlag(value = "相关的主体id", describe = "用于标识相关的主体id")
    private Long subjectId;

    /**
     * Enum type, so the stored value must match one of the ProjectVersionSubjectType constants.
     */
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "subject", comment = "主体"),
            @VariableDeclareWord(word = "type", comment = "类型"),
    })
    @DbtoFieldFlag(value = "主体类型", describe = "用于标识主体类型")
    private ProjectVersionSubjectType subjectType;

    @CodeStandardVariableDeclareSingleWord(word = "title", comment = "任务标题")
    @DbtoFieldFlag(value = "任务标题", describe = "用于标识任务标题")
    private String title;

    /**
     * Links to ContentExchangeDbto through its uniqueKey field rather than its id. The column is
     * limited to 50 characters, not nullable and indexed.
     */
    @TableField("f_exchange_content_unique_key")
    @Column(comment = "交流用的内容的实体的唯一key", isNull = false, length = 50)
    @Index
    @DbtoFieldFlag(value = "交流用的内容的实体的唯一key", describe = "交流用的内容的实体的唯一key")
    @ReferDbtoByField(field = "uniqueKey",dbtoClass = ContentExchangeDbto.class)
    private String exchangeContentUniqueKey;

    /**
     * Version number of this snapshot. Its companion versionDate is held as a Long, not as a date
     * type.
     */
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "version", comment = "版本"),
            @VariableDeclareWord(word = "index", comment = "索引"),
    })
    @DbtoFieldFlag(value = "历史版本号", describe = "用于标识历史版本号")
    private Long versionIndex;

    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "version", comment = "版本"),
            @VariableDeclareWord(word = "date", comment = "日期"),
    })
    @DbtoFieldFlag(value = "历史版本日期", describe = "用于标识历史版本日期")
    private Long versionDate;

    /**
     * OptionalString.ofNullable lets callers get an empty value instead of null when the key has
     * not been filled in.
     */
    @Override
    public OptionalString showExchangeContentKey() {
        return OptionalString.ofNullable(this.exchangeContentUniqueKey);
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public ProjectVersionSubjectType getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(ProjectVersionSubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Plain accessors with no checks. showExchangeContentKey reads the same field as this getter.
     */
    public String getExchangeContentUniqueKey() {
        return exchangeContentUniqueKey;
    }

    public void setExchangeContentUniqueKey(String exchangeContentUniqueKey) {
        this.exchangeContentUniqueKey = exchangeContentUniqueKey;
    }

    public Long getVersionIndex() {
        return versionIndex;
    }

    public void setVersionIndex(Long versionIndex) {
        this.versionIndex = versionIndex;
    }

    public Long getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(Long versionDate) {
        this.versionDate = versionDate;
    }
}
