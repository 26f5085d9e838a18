/*
 * Database record linking one user to one project task the user cares about, holding two id
 * foreign keys: userId refers to UserDbto and taskId refers to ProjectTaskDbto. It extends
 * AbstractSiteDbto, and its annotations tie the fields to their referenced records and give each
 * word and field its Chinese labels. Through MapperOwnerUserFlag it exposes userId as the owning
 * user's id, so code working with that flag can find the owner without knowing this type.
 */
package com.braletor.work.todo.model.dbto.site;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardDatabaseFieldForeignKey;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;

import java.util.Optional;

@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "user", comment = "用户"),
        @VariableDeclareWord(word = "care", comment = "关心"),
        @VariableDeclareWord(word = "mapper", comment = "映射"),
        @VariableDeclareWord(word = "Task", comment = "任务")
})
@DbtoClassFlag(value = "用户关系的映射之任务",
        describe = "用户关系的映射之任务")
public class UserCareMapperTaskDbto extends AbstractSiteDbto<UserCareMapperTaskDbto>
        implements MapperOwnerUserFlag{

    // Id of the UserDbto row this link belongs to; it is null until filled, and showOwnerUserId
    // turns that null into an empty Optional.
    @CodeStandardVariableDeclareSingleWord(word = "userId", comment = "对应的用户id")
    @DbtoFieldFlag(value = "对应的用户id", describe = "用于标识对应的用户id")
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = UserDbto.class)
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long userId;

    // Id of the cared-about ProjectTaskDbto row; nothing in this class reads it.
    @CodeStandardVariableDeclareSingleWord(word = "taskId", comment = "我关心的任务id")
    @DbtoFieldFlag(value = "我关心的任务id", describe = "用于标识我关心的任务id")
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectTaskDbto.class)
    @ReferDbtoById(dbtoClass = ProjectTaskDbto.class)
    private Long taskId;

    // Reports userId as the owner, giving Optional.empty() instead of throwing when the id has not
    // been set yet.
    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(userId);
    }
}
