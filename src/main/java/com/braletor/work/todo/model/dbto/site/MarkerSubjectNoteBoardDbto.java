/*
 * Maps the per-board totals of table t_marker_subject_note_board: how many items a board holds and
 * how many distinct users wrote them. Both counts are non-null columns, so instances come from one
 * of two factories. One gives all zeros for a new board; the other recomputes the counts from a
 * full list of MarkerSubjectNoteItemDbto.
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
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;

import java.util.List;

@TableName(value = "t_marker_subject_note_board")
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(
        words = {
                @VariableDeclareWord(word = "marker", comment = "标记"),
                @VariableDeclareWord(word = "subject", comment = "主题"),
                @VariableDeclareWord(word = "note", comment = "笔记"),
                @VariableDeclareWord(word = "board", comment = "板"),
        })
@DbtoClassFlag(value = "标记之主体的笔记本", describe = "标记之主体的笔记本")
public class MarkerSubjectNoteBoardDbto extends AbstractSiteDbto<MarkerSubjectNoteBoardDbto> {

    // Non-null column; the factories always set it, so keep it non-null when you use the setter.
    @TableField(value = "f_item_count")
    @Column(name = "f_item_count", comment = "留言板上留言的条数。", isNull = false)
    @CodeStandardVariableDeclareSingleWord(word = "itemCount", comment = "留言板上留言的条数")
    @DbtoFieldFlag(value = "留言板上留言的条数", describe = "用于标识留言板上留言的条数")
    private Integer itemCount;

    // Counts distinct author user ids, not items, and follows the same non-null column rule.
    @TableField(value = "f_user_count")
    @Column(name = "f_user_count", comment = "留言板上留过言的用户数", isNull = false)
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "user", comment = "用户"),
            @VariableDeclareWord(word = "count", comment = "数量"),
    })
    @DbtoFieldFlag(value = "留言板上留过言的用户数", describe = "用于标识留言板上留过言的用户数")
    private Integer userCount;


    // Recomputes both counts from scratch instead of adjusting stored ones, so items must be the
    // board's whole set. Example: three items by authors 7, 7 and 9 give itemCount 3 and userCount
    // 2. A null author id counts as one distinct user, an empty list gives 0 and 0, and a null
    // list throws.
    public static MarkerSubjectNoteBoardDbto createCountFromItems(List<MarkerSubjectNoteItemDbto> items) {
        MarkerSubjectNoteBoardDbto instance = new MarkerSubjectNoteBoardDbto();
        instance.itemCount = items.size();
        // distinct().count() returns a long, which is cast to int to fit the Integer field.
        instance.userCount = ((int) items.stream()
                .map(MarkerSubjectNoteItemDbto::getAuthorUserId)
                .distinct()
                .count());

        return instance;
    }

    // Starting point for a board with no items, giving both non-null columns their zero values; no
    // other fields are set here.
    public static MarkerSubjectNoteBoardDbto createInitInstance() {
        MarkerSubjectNoteBoardDbto instance = new MarkerSubjectNoteBoardDbto();
        instance.itemCount = 0;
        instance.userCount = 0;
        return instance;
    }


    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }
}
