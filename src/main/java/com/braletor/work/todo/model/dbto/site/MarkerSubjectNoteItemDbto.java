/*
 * Maps one row of table t_marker_subject_note_item: a note item that belongs to a board, has an
 * author user, is linked to an exchange-content record by a string key, and may point at another
 * item it replies to. The MyBatis-Plus and actable annotations bind each field to its column and
 * shape the generated table, and the flag annotations record descriptions and the referenced
 * types. Two interface hooks expose the author as the owner user and expose the exchange key, both
 * wrapped so an unset field gives an empty result rather than null. All other members are plain
 * getters and setters.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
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
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.generic.define.OptionalString;
import com.braletor.work.todo.model.flag.MapperExchangeContentFlag;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;

import java.util.Optional;

@TableName("t_marker_subject_note_item")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(
        words = {
                @VariableDeclareWord(word = "marker", comment = "标记"),
                @VariableDeclareWord(word = "subject", comment = "主题"),
                @VariableDeclareWord(word = "note", comment = "笔记"),
                @VariableDeclareWord(word = "item", comment = "项")
        }
)
@DbtoClassFlag(value = "标记之主体的笔记条目", describe = "标记之主体的笔记条目")
public class MarkerSubjectNoteItemDbto extends AbstractSiteDbto<MarkerSubjectNoteItemDbto> implements MapperOwnerUserFlag,
        MapperExchangeContentFlag {

    // Non-null column holding the id of the MarkerSubjectNoteBoardDbto this item is filed under,
    // the same board type that ProjectDbto.markerNoteBoardId points at.
    @TableField("f_board_id")
    @Column(name = "f_board_id", comment = "对应的笔记本id", isNull = false)
    @CodeStandardVariableDeclareSingleWord(word = "boardId", comment = "对应的笔记本id")
    @DbtoFieldFlag(value = "对应的笔记本id", describe = "用于标识对应的笔记本id")
    @ReferDbtoById(dbtoClass = MarkerSubjectNoteBoardDbto.class)
    private Long boardId;

    // Non-null column; this is the value showOwnerUserId reports, so ownership checks made through
    // MapperOwnerUserFlag see the author as the owner.
    @TableField("f_author_user_id")
    @Column(name = "f_author_user_id", comment = "作者的用户id", isNull = false)
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "author", comment = "作者"),
                    @VariableDeclareWord(word = "user", comment = "用户")
            }
    )
    @DbtoFieldFlag(value = "作者的用户id", describe = "用于标识作者的用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long authorUserId;


    // Non-null, indexed column of up to 50 characters; it is matched against the uniqueKey field
    // of ContentExchangeDbto rather than against an id.
    @TableField("f_exchange_content_unique_key")
    @Column(length = 50, isNull = false, comment = "交流用的内容的实体的唯一key")
    @Index
    @DbtoFieldFlag(value = "交流用的内容的实体的唯一key", describe = "交流用的内容的实体的唯一key")
    @ReferDbtoByField(field = "uniqueKey", dbtoClass = ContentExchangeDbto.class)
    private String exchangeContentUniqueKey;

    // The only column here declared nullable, so an item that replies to nothing can be stored
    // with this left null.
    @TableField("f_reply_item_id")
    @Column(name = "f_reply_item_id", comment = "这个留言是回复哪个留言的。", isNull = true)
    @CodeStandardVariableDeclareWord(
            words = {
                    @VariableDeclareWord(word = "reply", comment = "回复"),
                    @VariableDeclareWord(word = "item", comment = "一条")
            }
    )
    @DbtoFieldFlag(value = "这个留言是回复哪个留言的", describe = "用于标识这个留言是回复哪个留言的")
    @ReferDbtoById(dbtoClass = MarkerSubjectNoteItemDbto.class)
    private Long replyItemId;

    // Wraps the author id, so on an object built in memory before setAuthorUserId is called this
    // returns an empty Optional instead of null.
    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(authorUserId);
    }

    // Gives an empty OptionalString while exchangeContentUniqueKey is null, for example before the
    // key has been set on a new item.
    @Override
    public OptionalString showExchangeContentKey() {
        return OptionalString.ofNullable(exchangeContentUniqueKey);
    }

    public Long getBoardId() {
        return boardId;
    }

    public void setBoardId(Long boardId) {
        this.boardId = boardId;
    }

    public Long getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(Long authorUserId) {
        this.authorUserId = authorUserId;
    }

    public String getExchangeContentUniqueKey() {
        return exchangeContentUniqueKey;
    }

    public void setExchangeContentUniqueKey(String exchangeContentUniqueKey) {
        this.exchangeContentUniqueKey = exchangeContentUniqueKey;
    }

    public Long getReplyItemId() {
        return replyItemId;
    }

    public void setReplyItemId(Long replyItemId) {
        this.replyItemId = replyItemId;
    }
}
