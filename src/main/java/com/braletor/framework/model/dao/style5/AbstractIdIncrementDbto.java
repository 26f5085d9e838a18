package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.braletor.framework.model.dao.style5.work.AutoIncrementSupport;
import com.braletor.framework.model.dbto.Dbto;
import com.braletor.framework.util.function.FinalUsefulBean;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

public interface AbstractIdIncrementDbto<D extends EntityDbtoFlag<D>> extends Dbto {

    default Optional<Long> selectMaxId() {
        LambdaQueryWrapper<D> accessCondition = new LambdaQueryWrapper<>();
        accessCondition.orderByDesc(EntityDbtoFlag::getId)
                .last("limit 1");
        Optional<D> accessEntity = selectUniqueOne(accessCondition);
        return accessEntity.map(EntityDbtoFlag::getId);
    }

    Optional<D> selectUniqueOne(Wrapper<D> accessCondition);

    D createEmptyEntity();

    @Update("ALTER TABLE ${tableName} AUTO_INCREMENT = #{start}")
    void updateAutoIncrement(@Param("tableName") String tableName, @Param("start") long start);

    /**
     * A field in an interface is implicitly static, so this one flag is shared by every
     * implementation; it records only that some table has completed the check.
     */
    FinalUsefulBean<Boolean> autoIncrementOffsetSureLarge = new FinalUsefulBean<>(false);

    /**
     * Entity classes whose table has completed the check, tracked separately per implementation.
     */
    Set<Class<?>> autoIncrementOffsetSureLargeClasses = ConcurrentHashMap.newKeySet();

    /**
     * Raises the table's auto-increment start to the configured offset when the current max id is below it.
     * Runs only once per entity class; returns the max id when it already reaches the offset.
     */
    default Optional<Long> updateAutoIncrementSureLarge() {
        Class<?> cls = createEmptyEntity().getClass();
        if (autoIncrementOffsetSureLargeClasses.contains(cls)) {
            return Optional.empty();
        }
        // The class is recorded only after the query and ALTER succeed, so if either throws, the
        // check is retried.
        // Throws NullPointerException below if the entity class lacks @TableName.
        TableName tableFlag = cls.getAnnotation(TableName.class);
        String tableName = tableFlag.value();
        long max = selectMaxId().orElse(0L);
        // Example: ids up to 500 with no configured offset gives target 10000, so AUTO_INCREMENT
        // becomes 10000.
        long target = AutoIncrementSupport.findAutoIncrementOffset(createEmptyEntity()).orElse(10000L);
        if (max < target) {
            updateAutoIncrement(tableName, target);
            autoIncrementOffsetSureLargeClasses.add(cls);
            autoIncrementOffsetSureLarge.set(true);
            return Optional.empty();
        } else {
            autoIncrementOffsetSureLargeClasses.add(cls);
            autoIncrementOffsetSureLarge.set(true);
            return Optional.of(max);
        }
    }
}
