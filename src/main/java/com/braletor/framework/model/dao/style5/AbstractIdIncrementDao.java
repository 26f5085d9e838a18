/*
 * Mapper mixin that keeps a table's AUTO_INCREMENT at or above a configured start: selectMaxId
 * reads the highest f_id, and updateAutoIncrementSureLarge compares it with the entity's offset
 * and issues ALTER TABLE when the table is still below it.
 */
package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braletor.framework.model.dao.style5.work.AutoIncrementSupport;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Optional;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

public interface AbstractIdIncrementDao<D extends EntityDbtoFlag<D>> extends BaseIdDateDao<D> {

	default Optional<Long> selectMaxId() {
		QueryWrapper<D> condition = new QueryWrapper<D>();
		// Descending f_id with limit 1 returns the largest id; an empty table yields an empty
		// Optional.
		condition.orderByDesc("f_id").last("limit 1");
		Optional<D> maxIdEntityOpt = selectUniqueOne(condition);
		return maxIdEntityOpt.map(EntityDbtoFlag::getId);
	}

	@Override
	D createEmptyEntity();

	@Update("ALTER TABLE ${tableName} AUTO_INCREMENT = #{start}")
	void updateAutoIncrement(@Param("tableName") String tableName, @Param("start") long start);

	/**
	 * 最大id小于自增起始值时，把表的AUTO_INCREMENT设为起始值并返回空；否则返回最大id。
	 */
	default Optional<Long> updateAutoIncrementSureLarge() {
		// 检测值
		Class<?> entityClass = createEmptyEntity().getClass();
		TableName tableNameFlag = entityClass.getAnnotation(TableName.class);
		AssertUtil.assertNotFatal(tableNameFlag != null, "实体类[%s]必须要有TableName注解", entityClass);
		String tableName = tableNameFlag.value();
		long maxId = selectMaxId().orElse(0L);
		// Example: without a configured offset the start is 10000; an empty table gives maxId 0,
		// so AUTO_INCREMENT becomes 10000, while maxId 12345 is returned unchanged.
		long targetIdStart = AutoIncrementSupport.findAutoIncrementOffset(createEmptyEntity()).orElse(10000L);

		// 重置值
		if (maxId < targetIdStart) {
			updateAutoIncrement(tableName, targetIdStart);
			return Optional.empty();
		}
		return Optional.of(maxId);
	}
}
