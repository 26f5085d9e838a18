/*
 * A MyBatis-Plus entity for table t_project_team: one row per team inside a project, with each
 * field mapped to a column by its annotations. It implements three mapper interfaces, which expose
 * the owning project id, the key of the team's exchange content and the ids of members tied to the
 * team. The liable-member helpers build on each other: matchLiableMemberId checks haveLiableMember
 * first, which asks findLiableMemberId, which wraps the nullable column. ifMapperUseful asserts
 * that mapperStatus is set, then leaves the usable/unusable decision to
 * JoinSubjectMapperStatus.isNullableUseful.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldRedundancyByForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFindOne;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoByField;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.generic.define.OptionalString;
import com.braletor.work.todo.model.flag.MapperExchangeContentFlag;
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;
import com.braletor.work.todo.model.flag.MapperProjectTeamMembersFlag;
import com.braletor.work.todo.model.status.join.JoinSubjectMapperStatus;
import com.braletor.work.todo.model.status.project.ProjectUsefulProcessStatus;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * 项目里的一个团队，以项目为维度
 */
@TableName("t_project_team")
@DbtoClassFlag(value = "项目里的一个团队", describe = "项目里的一个团队")
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "project", comment = "项目"),
        @VariableDeclareWord(word = "team", comment = "团队")
})
@CodeStandardVariableDeclareWordDbto
@CodeStandardDefineDbto
@DatabaseTransformObject
public class ProjectTeamDbto extends AbstractSiteDbto<ProjectTeamDbto> implements MapperOneProjectFlag, MapperExchangeContentFlag, MapperProjectTeamMembersFlag {
    /**
     * 团队名字
     */
    @Index
    @Column(name = "f_title", comment = "团队名字", isNull = false)
    @TableField("f_title")
    @DbtoFieldFlag(value = "团队名字", describe = "用于标识团队名字")
    @CodeStandardVariableDeclareSingleWord(word = "title", comment = "团队名字")
    private String title;
    /**
     * logo
     */
    @Column(name = "f_logo_resource", comment = "团队的logo地址", isNull = true)
    @TableField("f_logo_resource")
    @DbtoFieldFlag(value = "团队的logo地址", describe = "用于标识团队的logo地址")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "logo", comment = "图片"),
            @VariableDeclareWord(word = "resource", comment = "资源")
    })
    private String logoResource;
    /**
     * 属于的项目
     */
    @Index
    @Column(name = "f_project_id", comment = "团队所属于的项目id", isNull = false)
    @TableField("f_project_id")
    @DbtoFieldFlag(value = "团队所属于的项目id", describe = "用于标识团队所属于的项目id")
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "团队所属于的项目id")
    private Long projectId;
    /**
     * 对这个团队负责任的成员，可以没有
     */
    @Index
    @Column(name = "f_liable_member_id", comment = "对这个团队负责任的成员id", isNull = true)
    @TableField("f_liable_member_id")
    @DbtoFieldFlag(value = "对这个团队负责任的成员id", describe = "用于标识团队所属于的项目id")
    @ReferDbtoById(dbtoClass = ProjectTeamMemberDbto.class)
    @CodeStandardVariableDeclareSingleWord(word = "liable", comment = "责任/负责")
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectTeamMemberDbto.class)
    private Long liableMemberId;
    /**
     * 标记之留言板的id
     */
    @Column(name = "f_marker_note_board_id", comment = "标记之留言板的id", isNull = false)
    @TableField("f_marker_note_board_id")
    @DbtoFieldFlag(value = "标记之留言板的id", describe = "用于标识标记之留言板的id")
    @ReferDbtoById(dbtoClass = MarkerSubjectNoteBoardDbto.class)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "marker", comment = "标记"),
            @VariableDeclareWord(word = "note", comment = "笔记"),
            @VariableDeclareWord(word = "board", comment = "板"),
    })
    private Long markerNoteBoardId;
    /**
     * 交流用的内容，指向内容的实体的唯一key
     * 实体
     * {@link ContentExchangeDbto}
     */
    @Index
    @Column(comment = "交流用的内容的实体的唯一key", isNull = false, length = 50)
    @TableField("f_exchange_content_unique_key")
    @DbtoFieldFlag(value = "交流用的内容的实体的唯一key", describe = "交流用的内容的实体的唯一key")
    @ReferDbtoByField(dbtoClass = ContentExchangeDbto.class, field = "uniqueKey")
    private String exchangeContentUniqueKey;


    /**
     * 创建这个团队的用户
     */
    @Index
    @Column(comment = "创建当前的团队的用户id", isNull = false)
    @TableField("f_create_user_id")
    @DbtoFieldFlag(value = "创建当前的团队的用户id", describe = "创建当前的团队的用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "create", comment = "创建"),
            @VariableDeclareWord(word = "user", comment = "用户"),
    })
    private Long createUserId;
    // Redundant copy of the owning project's status, stored as VARCHAR. Its annotation ties it to
    // ProjectDbto's id through projectId. Nothing in this class fills or refreshes it, so it holds
    // whatever was last written through setProjectStatus.
    @TableField("f_project_status")
    @Column(name = "f_project_status", comment = "所属项目的状态", isNull = false, type = MySqlTypeConstant.VARCHAR)
    @Index
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "project", comment = "项目"),
            @VariableDeclareWord(word = "status", comment = "状态")
    })
    @CodeStandardDatabaseFieldRedundancyByForeignKey(foreignKeyBeanClass = ProjectDbto.class, foreignKeyName = "id", targetName = "projectId")
    private ProjectUsefulProcessStatus projectStatus;
    /**
     * 是不是这个项目的拥有者
     */
    @TableField("f_mapper_status")
    @Column(name = "f_mapper_status", comment = "映射的状态", isNull = false, type = MySqlTypeConstant.VARCHAR)
    @Index
    @DbtoFieldFlag(value = "是不是项目的拥有者", describe = "映射的状态")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "mapper", comment = "映射"),
            @VariableDeclareWord(word = "status", comment = "状态")
    })
    private JoinSubjectMapperStatus mapperStatus;

    @Override
    public OptionalString showExchangeContentKey() {
        // The key column is declared not null, but it is still wrapped with ofNullable, so an
        // entity built in memory without a key is passed on here rather than rejected.
        return OptionalString.ofNullable(this.exchangeContentUniqueKey);
    }

    @Override
    public Optional<Long> showProjectId() {
        // A null projectId, as on a fresh entity not yet filled in, gives an empty Optional
        // instead of throwing.
        return Optional.ofNullable(this.projectId);
    }

    // Each call returns a new QueryWrapper with no conditions, so conditions added by one caller
    // never leak into another query.
    public static QueryWrapper<ProjectTeamDbto> queryWrapper() {
        return new QueryWrapper<>();
    }

    /**
     * 是不是传过来id相同，就是是一个人
     */
    public boolean matchLiableMemberId(long targetLiableMemberId) {
        // The && order matters. haveLiableMember must be true before liableMemberId is unboxed for
        // ==, because unboxing null would throw NullPointerException. Example: with liableMemberId
        // 7, a target of 7 gives true and 8 gives false; with liableMemberId null the result is
        // false and the field is never unboxed.
        return haveLiableMember() && (targetLiableMemberId == this.liableMemberId);
    }

    /**
     * 是不是有责任人
     */
    public boolean haveLiableMember() {
        // Delegates to findLiableMemberId so that "has a liable member" is defined in one place:
        // the column is non-null.
        return findLiableMemberId().isPresent();
    }

    /**
     * 是不是没有责任人
     */
    public boolean haveNotLiableMember() {
        // Plain negation, so it is true exactly when liableMemberId is null.
        return !haveLiableMember();
    }

    // The liable member column is nullable, so an empty result is a normal case meaning the team
    // has no one in charge.
    @CodeStandardDefineFindOne
    public Optional<Long> findLiableMemberId() {
        return Optional.ofNullable(this.liableMemberId);
    }

    /**
     * 表达这个对象是属于哪些用户的，通过外键的id的形式
     * 适合用于一个对象属于1个人到多个人
     *
     * @return 程序中的用户的id与team的关系，允许返回重复的用户id，使用distinct之类的去重
     */
    @Override
    public Stream<Long> showProjectTeamMemberIdStream() {
        // Stream.of with a single argument makes a one-element stream even when that element is
        // null; the filter then drops null. The result holds either zero ids or the one liable
        // member id, and createUserId is not included.
        return Stream
                .of(this.liableMemberId)
                .filter(Objects::nonNull);
    }

    /**
     * 如果状态正常，为可以进行数据的操作，如果为null也认为是可以进行数据的操作的，这个为默认
     */
    public boolean ifMapperUseful() {
        // States the rule that mapperStatus is expected to be set when this is asked. The answer
        // itself comes from isNullableUseful, not from this check.
        AssertUtil.assertNotFatal(this.mapperStatus != null, "mapperStatus不能为空");
        return JoinSubjectMapperStatus.isNullableUseful(this.mapperStatus);
    }

    /**
     * 如果状态不正常，为不可以进行数据的操作，如果为null也认为是可以进行数据的操作的，这个为默认
     */
    public boolean ifNotMapperUseful() {
        // Goes through ifMapperUseful, so it carries the same mapperStatus assertion.
        return !ifMapperUseful();
    }

    // Returns the boxed value, which may be null; findLiableMemberId or haveLiableMember are the
    // null-aware ways to read it.
    public Long getLiableMemberId() {
        return liableMemberId;
    }

    // Passing null removes the liable member. matchLiableMemberId then returns false for every id,
    // and showProjectTeamMemberIdStream becomes empty.
    public void setLiableMemberId(Long liableMemberId) {
        this.liableMemberId = liableMemberId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoResource() {
        return logoResource;
    }

    public void setLogoResource(String logoResource) {
        this.logoResource = logoResource;
    }

    public Long getProjectId() {
        return projectId;
    }

    // Changing the project here does not touch projectStatus, so the redundant status must be set
    // separately to match the new project.
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getMarkerNoteBoardId() {
        return markerNoteBoardId;
    }

    public void setMarkerNoteBoardId(Long markerNoteBoardId) {
        this.markerNoteBoardId = markerNoteBoardId;
    }

    public String getExchangeContentUniqueKey() {
        return exchangeContentUniqueKey;
    }

    // The column is declared not null with length 50, so the key must be present and fit within 50
    // characters when the row is written.
    public void setExchangeContentUniqueKey(String exchangeContentUniqueKey) {
        this.exchangeContentUniqueKey = exchangeContentUniqueKey;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public ProjectUsefulProcessStatus getProjectStatus() {
        return projectStatus;
    }

    // This is the only place in the class that writes the redundant project status.
    public void setProjectStatus(ProjectUsefulProcessStatus projectStatus) {
        this.projectStatus = projectStatus;
    }

    public JoinSubjectMapperStatus getMapperStatus() {
        return mapperStatus;
    }

    // Setting null here makes a later ifMapperUseful or ifNotMapperUseful run into the not-null
    // assertion on mapperStatus.
    public void setMapperStatus(JoinSubjectMapperStatus mapperStatus) {
        this.mapperStatus = mapperStatus;
    }
}
