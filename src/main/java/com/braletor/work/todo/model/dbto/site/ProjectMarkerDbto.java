/*
 * Maps one label of a project: the owning project id, a title and a value, each in a non-null,
 * indexed column. It implements MapperOneProjectFlag by reporting projectId, and
 * SubjectMarkerOneRecord through showHadMarkerTitle and showMarkerValue. Those two are not
 * symmetric: a missing title throws, while a missing value is returned as an empty Optional.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.work.todo.model.dto.marker.SubjectMarkerOneRecord;
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;

import java.util.Optional;

@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {@VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "marker", comment = "标签")})
@DbtoClassFlag(value = "项目的标签", describe = "项目的标签")
public class ProjectMarkerDbto extends AbstractSiteDbto<ProjectMarkerDbto> implements MapperOneProjectFlag,
        SubjectMarkerOneRecord {

    // Non-null and indexed, and annotated both as a foreign key to ProjectDbto and as a reference
    // to it by id; showProjectId reads this field.
    @TableField("f_project_id")
    @Column(name = "f_project_id", comment = "项目id", isNull = false)
    @Index
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "项目id")
    @DbtoFieldFlag(value = "项目id", describe = "用于标识项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;

    // Non-null, indexed column read by showHadMarkerTitle, which fails while this is null.
    @TableField("f_title")
    @Column(name = "f_title", comment = "标签的名字", isNull = false)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "title", comment = "标签的名字")
    @DbtoFieldFlag(value = "标签的名字", describe = "用于标识标签的名字")
    private String title;

    // Non-null, indexed column; showMarkerValue wraps it.
    @TableField("f_value")
    @Column(name = "f_value", comment = "标签的值", isNull = false)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "value", comment = "标签的值")
    @DbtoFieldFlag(value = "标签的值", describe = "用于标识标签的值")
    private String value;

    // Returns the title or throws a ServerException when it is null. A row loaded from the
    // non-null column always passes, but a new object used before setTitle throws.
    @Override
    public String showHadMarkerTitle() {
        return Optional.ofNullable(title).orElseThrow(() -> new ServerException("没有标题不能使用这个方法"));
    }

    // Returns an empty Optional while value is null, so callers must handle absence here, unlike
    // with the title.
    @Override
    public Optional<String> showMarkerValue() {
        return Optional.ofNullable(value);
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // Reports the owning project from projectId, not from this row's own getId(); ProjectDbto uses
    // its own id for the same method.
    @Override
    public Optional<Long> showProjectId() {
        return Optional.ofNullable(projectId);
    }
}
