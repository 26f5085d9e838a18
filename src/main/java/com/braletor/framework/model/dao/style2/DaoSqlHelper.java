/*
 * Adds column-level helpers to the base DAO. Java field names are mapped to DB column names
 * through an empty entity that implementers must create. Chosen columns of one row are nulled
 * through the mapper statement updateAttrNullById in the DAO's namespace.
 */
package com.braletor.framework.model.dao.style2;

import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.model.dbto.style2.AbstractDbtoEntity;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.params.MapParams;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ibatis.session.SqlSession;

/**
 * 对DefaultBaseDao的sql操作辅助工具
 *
 */
public interface DaoSqlHelper<K,T extends AbstractDbtoEntity> extends DefaultBaseDao<K,T> {

	/**
	 * 将id对应的数据中，某些字段置空
	 *
	 * @param id 需要置空的那条数据id
	 * @param removeFields 置空的字段名
	 */
	default void updateFieldNullById(int id, String... removeFields){
		this.updateFieldNullById(id, Stream.of(removeFields).collect(Collectors.toSet()));
	}

	default  <E> boolean matchSetZoreLength(Optional<Set<E>> idsOptional){
		// An absent Optional gives false; only a present but empty set gives true.
		return idsOptional.isPresent() && idsOptional.get().size() == 0;
	}

	default void updateFieldNullById(int id, Set<String> removeFields){
		AssertUtil.assertMethodRequire(removeFields,"removeFields");
		SqlSession sqlSession = getSqlSession();
		// Java field names are turned into column names first, and the parameters below carry the
		// column names.
		Set<String> removeAttrs = createEmptyInstance().javaToDbAttrs(removeFields);
		MapParams params = MapParams.buildId(id).addSetAttrNull(removeAttrs);
		int success = sqlSession.update(this.createStatement("updateAttrNullById"),params);
		// The first check fails when more than one row changed and the second when none did, so
		// exactly one row must be updated.
		AssertUtil.assertStoreSuccess(success <= 1, "保存数据条件有问题导致修改多条数据:[%s]", params);
		AssertUtil.assertGetHaveData(success == 1, "保存数据:[%s]失败", id);
	}

	default String nameFromJava(String javaField) {
		return createEmptyInstance().javaToDbAttr(javaField).orElseThrow(()-> new UnsupportedException("不存属性:[%s]对应的db列名", javaField));
	}

	default String idName() {
		return "f_id";
	}

	default String createDateName() {
		return "f_create_date";
	}

	default String updateDateName() {
		return "f_update_date";
	}
	
	/**
	 * 强制子类提供一个实例化对象用来获取必要字段
	 *
	 * @return
	 */
	T createEmptyInstance();

}
