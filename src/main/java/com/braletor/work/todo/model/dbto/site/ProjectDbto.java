/*
 * Maps one row of table t_project, created as utf8mb4 on InnoDB, describing a work project with
 * its title, logo, creator, owner, optional owning team member, note board, history flag and usage
 * status. It implements four mapper flag interfaces, so generic code can read the project id, the
 * related user ids, the owner and the exchange key without knowing this type. fillByCreateUserId
 * sets creator and owner together for a new project. matchOwnerUser, ifDelete and ifNotDelete
 * answer checks against those fields. queryWrapper starts an empty MyBatis-Plus query. The nested
 * callback interface receives the five objects related to a project in a single call.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.TableCharset;
import com.gitee.sunchenbin.mybatis.actable.annotation.TableEngine;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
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
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.generic.define.OptionalString;
import com.braletor.work.todo.model.flag.MapperExchangeContentFlag;
import com.braletor.work.todo.model.flag.MapperOneProjectFlag;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;
import com.braletor.work.todo.model.flag.MapperUsersFlag;
import com.braletor.work.todo.model.status.project.ProjectUsefulProcessStatus;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

@TableName("t_project")
@TableCharset(MySqlCharsetConstant.UTF8MB4)
@TableEngine(MySqlEngineConstant.InnoDB)
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareSingleWord(word = "project", comment = "project")
@DbtoClassFlag(value = "一个工作的项目", describe = "一个工作的项目")
public class ProjectDbto extends AbstractSiteDbto<ProjectDbto> implements MapperOneProjectFlag,
        MapperUsersFlag, MapperOwnerUserFlag, MapperExchangeContentFlag {

    /**
     * Non-null column of up to 200 characters.
     */
    @TableField("f_title")
    @Column(length = 200, isNull = false, comment = "项目的名字")
    @CodeStandardVariableDeclareSingleWord(word = "title", comment = "项目的名字")
    @DbtoFieldFlag(value = "项目的名字", describe = "用于标识项目的名字")
    private String title;

    /**
     * Non-null, indexed column of up to 50 characters, matched against
     * ContentExchangeDbto.uniqueKey and returned by showExchangeContentKey.
     */
    @TableField("f_exchange_content_unique_key")
    @Column(length = 50, isNull = false, comment = "交流用的内容的实体的唯一key")
    @Index
    @DbtoFieldFlag(value = "交流用的内容的实体的唯一key", describe = "交流用的内容的实体的唯一key")
    @ReferDbtoByField(field = "uniqueKey", dbtoClass = ContentExchangeDbto.class)
    private String exchangeContentUniqueKey;

    /**
     * Column length is 2000 characters, the widest column in this table.
     */
    @TableField("f_logo_resource")
    @Column(length = 2000, comment = "项目的logo地址")
    @DbtoFieldFlag(value = "项目的logo地址", describe = "用于标识项目的logo地址")
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "logo", comment = "图片"),
                    @VariableDeclareWord(word = "resource", comment = "资源")
            }
    )
    private String logoResource;

    /**
     * Non-null, indexed column; fillByCreateUserId sets it, and it is one of the two ids that
     * showMapperUserIdStream emits.
     */
    @TableField("f_create_user_id")
    @Column(isNull = false, comment = "创建者用户id")
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "create", comment = "创建"),
                    @VariableDeclareWord(word = "user", comment = "用户")
            }
    )
    @DbtoFieldFlag(value = "创建者用户id", describe = "用于标识创建者用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long createUserId;

    /**
     * Non-null, indexed column; fillByCreateUserId first sets it equal to the creator, and it
     * alone drives showOwnerUserId and matchOwnerUser, so changing it through the setter moves
     * ownership without touching createUserId.
     */
    @TableField("f_owner_user_id")
    @Column(isNull = false, comment = "所有者用户id")
    @Index
    @DbtoFieldFlag(value = "所有者用户id", describe = "用于标识所有者用户id")
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "owner", comment = "xxx的主人"),
                    @VariableDeclareWord(word = "user", comment = "用户")
            }
    )
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long ownerUserId;

    /**
     * Declared nullable, unlike the user id columns; it holds the id of a ProjectTeamMemberDbto.
     */
    @TableField("f_owner_member_id")
    @Column(isNull = true, comment = "归属成员id")
    @Index
    @DbtoFieldFlag(value = "归属成员id", describe = "用于标识归属成员id")
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "owner", comment = "xxx的主人"),
                    @VariableDeclareWord(word = "member", comment = "成员")
            }
    )
    @ReferDbtoById(dbtoClass = ProjectTeamMemberDbto.class)
    private Long ownerMemberId;

    /**
     * Non-null, indexed id of the MarkerSubjectNoteBoardDbto attached to this project; note items
     * point at the same board type through their boardId.
     */
    @TableField("f_marker_note_board_id")
    @Column(isNull = false, comment = "标记之留言板的id")
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "marker", comment = "标记"),
                    @VariableDeclareWord(word = "note", comment = "笔记"),
                    @VariableDeclareWord(word = "board", comment = "板")
            }
    )
    @DbtoFieldFlag(value = "标记之留言板的id", describe = "用于标识标记之留言板的id")
    @ReferDbtoById(dbtoClass = MarkerSubjectNoteBoardDbto.class)
    private Long markerNoteBoardId;

    /**
     * Boxed Boolean in a non-null column, so the getter can still return null on an object that
     * has not been loaded or filled.
     */
    @TableField("f_have_history_version")
    @Column(isNull = false, comment = "是不是有历史版本")
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "have", comment = "是否"),
                    @VariableDeclareWord(word = "history", comment = "历史"),
                    @VariableDeclareWord(word = "version", comment = "版本")
            }
    )
    @DbtoFieldFlag(value = "是不是有历史版本", describe = "用于标识是不是有历史版本")
    private Boolean haveHistoryVersion;

    /**
     * Stored as a VARCHAR of at most 20 characters and indexed; ifDelete compares it by identity
     * with ProjectUsefulProcessStatus.delete.
     */
    @TableField("f_useful_process_status")
    @Column(type = MySqlTypeConstant.VARCHAR, length = 20, isNull = false, comment = "目前使用状态")
    @Index
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "useful", comment = "目前"),
                    @VariableDeclareWord(word = "process", comment = "使用"),
                    @VariableDeclareWord(word = "status", comment = "状态")
            }
    )
    @DbtoFieldFlag(value = "目前使用状态", describe = "用于标识目前使用状态")
    private ProjectUsefulProcessStatus usefulProcessStatus;

    @Override
    public OptionalString showExchangeContentKey() {
        return OptionalString.ofNullable(exchangeContentUniqueKey);
    }

    /**
     * Reports the project's own primary key from getId(), so it stays empty until that id is
     * assigned, for example before the row is inserted.
     */
    @Override
    public Optional<Long> showProjectId() {
        return Optional.ofNullable(getId());
    }

    /**
     * Emits creator then owner and drops nulls. Duplicates are kept: after fillByCreateUserId(7)
     * the stream yields 7 twice, so callers that need distinct ids must dedupe.
     */
    @Override
    public Stream<Long> showMapperUserIdStream() {
        return Stream.of(createUserId, ownerUserId)
                .filter(Objects::nonNull);
    }

    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(ownerUserId);
    }

    /**
     * Sets creator and owner to the same user and returns this for chaining. The long parameter
     * can't be null, so both non-null columns get a value; for example, fillByCreateUserId(7)
     * leaves createUserId = 7 and ownerUserId = 7.
     */
    @CodeStandardInstanceFieldsFill
    public ProjectDbto fillByCreateUserId(long userId) {
        this.createUserId = userId;
        this.ownerUserId = userId;
        return this;
    }

    /**
     * The null check comes before the comparison because unboxing a null ownerUserId would throw.
     * An unset owner therefore never matches: with owner 7, userId 7 gives true; with owner null,
     * any userId gives false.
     */
    public boolean matchOwnerUser(long userId) {
        if (ownerUserId != null) {
            return userId == ownerUserId;
        }
        return false;
    }

    /**
     * A null status is not delete, so a project whose status was never set counts as not deleted
     * and ifNotDelete returns true.
     */
    public boolean ifDelete() {
        return this.usefulProcessStatus == ProjectUsefulProcessStatus.delete;
    }

    public boolean ifNotDelete() {
        return !ifDelete();
    }

    /**
     * Returns a new wrapper with no conditions on each call; callers add their own conditions.
     */
    public static QueryWrapper<ProjectDbto> queryWrapper() {
        return new QueryWrapper<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExchangeContentUniqueKey() {
        return exchangeContentUniqueKey;
    }

    public void setExchangeContentUniqueKey(String exchangeContentUniqueKey) {
        this.exchangeContentUniqueKey = exchangeContentUniqueKey;
    }

    public interface ProjectFollowBeanConsumerAfterCreate {

        /**
         * Called once with the overview, the marker note board, the user join mapping, the team
         * and the team member, so an implementation sees all five related objects together.
         */
        void foundFollowBean(ProjectOverviewDbto overview, MarkerSubjectNoteBoardDbto markerNoteBoard,
                             ProjectUserJoinMapperDbto userJoin, ProjectTeamDbto team, ProjectTeamMemberDbto teamMember);

        /**
         * Returns a lambda that ignores all five arguments. Being a default instance method, it
         * needs an existing instance to be called on.
         */
        default ProjectFollowBeanConsumerAfterCreate foundFollowBeanSkipHandle() {
            return (overview, markerNoteBoard, userJoin, team, teamMember) -> {

            };
        }
    }

    public String getLogoResource() {
        return logoResource;
    }

    public void setLogoResource(String logoResource) {
        this.logoResource = logoResource;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public Long getMarkerNoteBoardId() {
        return markerNoteBoardId;
    }

    public void setMarkerNoteBoardId(Long markerNoteBoardId) {
        this.markerNoteBoardId = markerNoteBoardId;
    }

    public Boolean getHaveHistoryVersion() {
        return haveHistoryVersion;
    }

    public void setHaveHistoryVersion(Boolean haveHistoryVersion) {
        this.haveHistoryVersion = haveHistoryVersion;
    }

    public ProjectUsefulProcessStatus getUsefulProcessStatus() {
        return usefulProcessStatus;
    }

    public void setUsefulProcessStatus(ProjectUsefulProcessStatus usefulProcessStatus) {
        this.usefulProcessStatus = usefulProcessStatus;
    }

    public Long getOwnerMemberId() {
        return ownerMemberId;
    }

    public void setOwnerMemberId(Long ownerMemberId) {
        this.ownerMemberId = ownerMemberId;
    }
}
