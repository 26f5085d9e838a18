/*
 * Defines the contract that database entity types implement: an id, create and update dates, a
 * table name and a display title, plus default id-matching helpers built on getId. D is the
 * implementing type itself, which lets asQueryWrapper and the matchers take and return the
 * concrete entity type. The instance matchers chain down to matchId(long) or to SetLong.contains,
 * and the static matcherOf methods wrap those same calls in Predicates for stream filtering.
 */
package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordName;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordTitle;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbtoMatchId;
import com.braletor.framework.model.dbto.Dbto;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.generic.define.SetLong;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * <p>
 * 数据库实体类属性定义接口
 */
@CodeStandardVariableDeclareWordDbto
@CodeStandardDefineDbto
public interface EntityDbtoFlag<D extends EntityDbtoFlag<D>> extends Dbto {

    /**
     * 获取主键id
     * <p>
     * 所有实体类一定要有主键id字段
     */
    Long getId();

    void setId(Long id);

    /**
     * 数据库记录时间-创建时间
     */
    Date getCreateDate();

    void setCreateDate(Date createDate);

    /**
     * 数据库记录时间- 更新时间
     */
    Date getUpdateDate();

    void setUpdateDate(Date updateDate);

    /**
     * 获取数据库表名,便于实体显示
     */
    @CodeStandardVariableDeclareWordName
    String showDatabaseName();

    /**
     * 获取实体中文名称, 便于提示显示
     */
    @CodeStandardVariableDeclareWordTitle
    String showEntityTitle();

    /**
     * 获取字段id
     */
    SFunction<D, Long> abstractIdFieldGetter();

    /**
     * Builds a MyBatis-Plus QueryWrapper seeded with this entity; the cast to D holds only when
     * the implementing class declares itself as D.
     */
    default QueryWrapper<D> asQueryWrapper() {
        return new QueryWrapper<>((D) this);
    }

    /**
     * Boxes targetId and compares it with getId by value, so an entity without an id never
     * matches; id 5 against 5 gives true.
     */
    @CodeStandardDefineDbtoMatchId
    default boolean matchId(long targetId) {
        return Objects.equals(getId(), targetId);
    }

    /**
     * A null target returns false before unboxing, which keeps matchId(long) from throwing on
     * null.
     */
    @CodeStandardDefineDbtoMatchId
    default boolean matchIdNullable(Long targetIdNullable) {
        return targetIdNullable != null && matchId(targetIdNullable);
    }

    /**
     * target itself must be non-null; a target with no id matches nothing.
     */
    @CodeStandardDefineDbtoMatchId
    default boolean matchId(D target) {
        return matchIdNullable(target.getId());
    }

    /**
     * An entity whose own id is null is never reported as contained, whatever targetIds holds.
     */
    @CodeStandardDefineDbtoMatchId
    default boolean matchAnyId(SetLong targetIds) {
        return getId() != null && targetIds.contains(getId());
    }

    /**
     * Builds a fresh SetLong from the beans through idGetter on every call, so repeated use over
     * many entities repeats that work.
     */
    @CodeStandardDefineDbtoMatchId
    default <B> boolean matchAnyId(Function<B, Long> idGetter, Collection<B> targetBeans) {
        return matchAnyId(SetLong.of(idGetter, targetBeans));
    }

    @CodeStandardDefineDbtoMatchId
    default boolean matchAnyId(Collection<D> targetBeans) {
        return matchAnyId(D::getId, targetBeans);
    }


    /**
     * 生成id相匹配的断言器
     *
     * @param targetId 目标id
     * @param <P>      Dbto对象类型
     * @return 断言器
     */
    @CodeStandardDefineDbtoMatchId
    static <P extends EntityDbtoFlag<P>> Predicate<P> matcherOfId(long targetId) {
        return entity -> entity.matchId(targetId);
    }

    /**
     * 生成id相匹配的断言器
     *
     * @param target 目标dbto
     * @param <P>    dbto类型
     * @return 断言器
     */
    @CodeStandardDefineDbtoMatchId
    static <P extends EntityDbtoFlag<P>> Predicate<P> matcherOfId(P target) {
        // Both checks run when the predicate is created, yet the lambda reads target.getId() on
        // each test, so a later change to the target's id changes what it matches.
        AssertUtil.assertMethodRequire(target, "target");
        AssertUtil.assertNotFatal(target.getId() != null, "没有id不能调用此方法");
        return entity -> entity.matchId(target.getId());
    }


    /**
     * 生成去匹配id 是否在目标中的断言器
     *
     * @param targetIds 目标集合
     * @param <P>       dbto类型
     * @return 断言器
     */
    @CodeStandardDefineDbtoMatchId
    static <P extends EntityDbtoFlag<P>> Predicate<P> matcherOfAnyId(SetLong targetIds) {
        return entity -> entity.matchAnyId(targetIds);
    }

    /**
     * 生成去匹配id 是否在目标中的断言器
     *
     * @param idGetter    idGetter
     * @param targetBeans 目标集合
     * @param <P>         dbto类型
     * @param <B>         目标类型
     * @return 断言器
     */
    @CodeStandardDefineDbtoMatchId
    static <P extends EntityDbtoFlag<P>, B> Predicate<P> matcherOfAnyId(Function<B, Long> idGetter, Collection<B> targetBeans) {
        // Each test goes through matchAnyId and rebuilds the id set from targetBeans, so beans
        // added to the collection afterwards are seen.
        return entity -> entity.matchAnyId(idGetter, targetBeans);
    }

    /**
     * 生成去匹配id 是否在目标中的断言器
     *
     * @param targetBeans 目标集合
     * @param <T>         目标类型
     * @return 断言器
     */
    @CodeStandardDefineDbtoMatchId
    static <T extends EntityDbtoFlag<T>> Predicate<T> matcherOfAnyId(Collection<T> targetBeans) {
        return entity -> entity.matchAnyId(targetBeans);
    }

    /**
     * 查询出dbtos的id 集合
     *
     * @param dbtos 需要查询id dbtos
     * @return 查询结果
     */
    static <E extends EntityDbtoFlag<E>> SetLong findDbtosIds(Collection<E> dbtos) {
        return SetLong.of(EntityDbtoFlag::getId, dbtos);
    }
}
