/*
 * Records that a user cares about a project, with the user reported as owner through
 * MapperOwnerUserFlag. Both ids are declared foreign keys, to UserDbto and ProjectDbto. Unlike the
 * neighbouring classes, it carries no table or column name annotations and no getters or setters,
 * so showOwnerUserId is its only accessor.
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
    @VariableDeclareWord(word = "project", comment = "项目")
})
@DbtoClassFlag(value = "用户关心项目", describe = "用户关心项目")
public class UserCareMapperProjectDbto extends AbstractSiteDbto<UserCareMapperProjectDbto> implements MapperOwnerUserFlag {
    // Id of the user who cares about the project. It is a foreign key to UserDbto and is also the
    // value reported as owner.
    @CodeStandardVariableDeclareSingleWord(word = "userId", comment = "关心的用户id")
    @DbtoFieldFlag(value = "关心的用户id", describe = "用于标识关心的用户id")
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = UserDbto.class)
    @ReferDbtoById(dbtoClass = UserDbto.class)
    private Long userId;
    
    // Id of the project being cared about, a foreign key to ProjectDbto; no method in this class
    // reads it.
    @CodeStandardVariableDeclareSingleWord(word = "projectId", comment = "被关心的项目id")
    @DbtoFieldFlag(value = "被关心的项目id", describe = "用于标识被关心的项目id")
    @CodeStandardDatabaseFieldForeignKey(foreignKeyBeanClass = ProjectDbto.class)
    @ReferDbtoById(dbtoClass = ProjectDbto.class)
    private Long projectId;
    
    // Wraps userId, so a row without a user yields an empty Optional instead of null.
    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(userId);
    }
}
