/*
 * Stores a marker, a title with a value, that a user attaches within one user-project mapping, in
 * table t_project_user_join_mapper_marker. fillByProjectUserJoinMapper copies the mapping's id,
 * user id and project id into three indexed columns. This lets markers be filtered by project or
 * owner, and showProjectId and showOwnerUserId expose those columns through the flag interfaces. A
 * missing value is stored as the literal "emptyValue" by fillOptionalValue, and matchMarkerValue
 * compares against the same literal, so the two must change together. Lists of markers are grouped
 * into a SubjectMarkerGatherDto through the SubjectMarkerOneRecord contract.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldRedundancyByForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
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
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.generic.define.OptionalString;
import com.braletor.framework.util.generic.define.SetString;
import com.braletor.work.todo.model.dto.marker.SubjectMarkerGatherDto;
import com.braletor.work.todo.model.dto.marker.SubjectMarkerOneRecord;
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

@TableName(value = "t_project_user_join_mapper_marker")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
    @VariableDeclareWord(word = "project", comment = "项目"),
    @VariableDeclareWord(word = "user", comment = "用户"),
    @VariableDeclareWord(word = "join", comment = "加入"),
    @VariableDeclareWord(word = "mapper", comment = "映射"),
    @VariableDeclareWord(word = "marker", comment = "标记")
})
@DbtoClassFlag(value = "用户打的标签", describe = "用户打的标签")
public class ProjectUserJoinMapperMarkerDbto
    extends AbstractSiteDbto<ProjectUserJoinMapperMarkerDbto>
    implements MapperOneProjectFlag, MapperOwnerUserFlag, SubjectMarkerOneRecord {
    
    // Copy of the mapping's projectId, declared redundant through the foreign key mapperId. The
    // column is non-null and indexed, and in this class it is set only by
    // fillByProjectUserJoinMapper or the setter.
    @TableField(value = "f_mapper_project_id")
    @Column(name = "f_mapper_project_id", comment = "项目id", isNull = false)
    @Index
    @CodeStandardDatabaseFieldRedundancyByForeignKey(
        foreignKeyName = "mapperId",
        foreignKeyBeanClass = ProjectUserJoinMapperDbto.class,
        targetName = "projectId"
    )
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "mapper", comment = "映射"),
        @VariableDeclareWord(word = "project", comment = "项目")
    })
    @DbtoFieldFlag(value = "项目id", describe = "用于标识项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long mapperProjectId;
    
    // Copy of the mapping's user id. It is the marker's owner as reported by showOwnerUserId, and
    // the column is non-null and indexed.
    @TableField(value = "f_mapper_user_id")
    @Column(name = "f_mapper_user_id", comment = "用户id", isNull = false)
    @Index
    @CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "mapper", comment = "映射"),
        @VariableDeclareWord(word = "user", comment = "用户")
    })
    @DbtoFieldFlag(value = "用户id", describe = "用于标识用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long mapperUserId;
    
    // Id of the ProjectUserJoinMapperDbto row the marker belongs to; the two columns above are
    // copied from that same row.
    @TableField(value = "f_mapper_id")
    @Column(name = "f_mapper_id", comment = "用户与项目的映射id", isNull = false)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "mapperId", comment = "用户与项目的映射id")
    @DbtoFieldFlag(value = "用户与项目的映射id", describe = "用于标识用户与项目的映射id")
    @ReferDbtoById(dbtoClass = ProjectUserJoinMapperDbto.class)
    private Long mapperId;
    
    // Marker name, tested by anyMatchTitle. showHadMarkerTitle throws when it is null.
    @TableField(value = "f_title")
    @Column(name = "f_title", comment = "标签的名字", isNull = false)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "title", comment = "标签的名字")
    @DbtoFieldFlag(value = "标签的名字", describe = "用于标识标签的名字")
    private String title;
    
    // Marker value. The column is non-null, and the fill methods store the literal "emptyValue"
    // instead of null when no value is given.
    @TableField(value = "f_value")
    @Column(name = "f_value", comment = "标签的值", isNull = false)
    @Index
    @CodeStandardVariableDeclareSingleWord(word = "value", comment = "标签的值")
    @DbtoFieldFlag(value = "标签的值", describe = "用于标识标签的值")
    private String value;
    
    // Hands grouping entirely to SubjectMarkerGatherDto.fromSubjectMarkerRecords, which accepts
    // these rows because the class implements SubjectMarkerOneRecord.
    public static SubjectMarkerGatherDto asUserProjectGather(List<ProjectUserJoinMapperMarkerDbto> markers) {
        return SubjectMarkerGatherDto.fromSubjectMarkerRecords(markers);
    }
    
    // Sets all three mapping columns from one source so they agree with each other, and returns
    // this for chaining, e.g. marker.fillByProjectUserJoinMapper(mapper).fillOptionalValue(v). A
    // null mapper fails on the first getter call.
    @CodeStandardInstanceFieldsFill
    public ProjectUserJoinMapperMarkerDbto fillByProjectUserJoinMapper(ProjectUserJoinMapperDbto mapper) {
        mapperId = mapper.getId();
        mapperUserId = mapper.getUserId();
        mapperProjectId = mapper.getProjectId();
        return this;
    }
    
    // Unlike showMarkerValue, a null title is treated as an error: it throws ServerException
    // instead of returning an empty result.
    @Override
    public String showHadMarkerTitle() {
        return Optional.ofNullable(title)
            .orElseThrow(() -> new ServerException("没有标题不能使用这个方法"));
    }
    
    // Returns the stored field as is, so a stored "emptyValue" comes back as a present value, not
    // as empty.
    @Override
    public Optional<String> showMarkerValue() {
        return Optional.ofNullable(value);
    }
    
    // Overwrites value with the result of showMarkerValueOrEmptyValue(), which is not defined in
    // this class, and returns this.
    @CodeStandardInstanceFieldsFill
    public ProjectUserJoinMapperMarkerDbto fillMarkerValueEmptyValueIfAbsent() {
        value = showMarkerValueOrEmptyValue();
        return this;
    }
    
    // An empty OptionalString becomes "emptyValue", so a later
    // matchMarkerValue(OptionalString.empty()) on this marker returns true.
    @CodeStandardInstanceFieldsFill
    public ProjectUserJoinMapperMarkerDbto fillOptionalValue(OptionalString valueOptional) {
        value = valueOptional.out().orElse("emptyValue");
        return this;
    }
    
    // Normalises the input the same way fillOptionalValue does, then calls equals on the non-null
    // input. Example: stored "emptyValue" with empty input gives true; a stored null gives false
    // for any input.
    public boolean matchMarkerValue(OptionalString newValue) {
        String inputValue = newValue.out().orElse("emptyValue");
        return inputValue.equals(value);
    }
    
    // True only when the stored value is exactly the "emptyValue" literal; a null field gives
    // false.
    public boolean ifEmptyMarkerValue() {
        return matchMarkerValue(OptionalString.empty());
    }
    
    // markerTitles is asserted non-null; then the title, which may itself be null, is checked for
    // membership in the wrapped set.
    public boolean anyMatchTitle(SetString markerTitles) {
        AssertUtil.assertMethodRequire(markerTitles, "markerTitles");
        return markerTitles.out().contains(title);
    }
    
    // The null check runs once when the predicate is built, not for each element, so a missing set
    // fails before any stream is filtered. Each test then delegates to anyMatchTitle.
    public static Predicate<ProjectUserJoinMapperMarkerDbto> anyMatchTitlePredicate(SetString markerTitles) {
        AssertUtil.assertMethodRequire(markerTitles, "markerTitles");
        return instance -> instance.anyMatchTitle(markerTitles);
    }
    
    // Project id for MapperOneProjectFlag, taken from the copied column; it is empty until the
    // marker has been filled.
    @Override
    public Optional<Long> showProjectId() {
        return Optional.ofNullable(mapperProjectId);
    }
    
    @Override
    public Optional<Long> showOwnerUserId() {
        // Owner for MapperOwnerUserFlag, taken from the copied user column rather than from the
        // mapping row.
        return Optional.ofNullable(mapperUserId);
    }
    
    public Long getMapperId() {
        return mapperId;
    }
    
    public void setMapperId(Long mapperId) {
        this.mapperId = mapperId;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public Long getMapperProjectId() {
        return mapperProjectId;
    }
    
    public void setMapperProjectId(Long mapperProjectId) {
        this.mapperProjectId = mapperProjectId;
    }
    
    public Long getMapperUserId() {
        return mapperUserId;
    }
    
    public void setMapperUserId(Long mapperUserId) {
        this.mapperUserId = mapperUserId;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
}
