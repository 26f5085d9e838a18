/*
 * Gives MyBatis-backed DAOs a set of CRUD methods built only on getSqlSession and getNamespace.
 * Each call names a mapper statement as the namespace plus a statement id, and passes an id, an
 * entity or a parameter map. The HaveData variants wrap the plain calls with assertions that
 * exactly one row was found, changed or removed, and put the id first among the caller's message
 * arguments. The SuccessThenResult variants write, then read the row back by id and return it.
 * Implementers also supply currentSqlSessionFactory, which none of these methods call.
 */
package com.braletor.framework.model.dao.style2;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.model.dbto.style2.AbstractDbtoEntity;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.Require;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.page.SectionUtil;
import com.braletor.framework.util.params.MapParams;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang.ArrayUtils;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 对sqlsession不多做干涉，但是尽可能的增强面向数据库本身的处理
 *
 * 
 */
public interface DefaultBaseDao<K, T extends AbstractDbtoEntity> {

	/**
	 * As an interface field it is static and shared, so every implementing DAO logs under the
	 * DefaultBaseDao category.
	 */
	static final Logger logger = LogManager.getLogger(DefaultBaseDao.class);

	public static final String siteSqlSessionFactoryBean = "siteSqlSessionFactory";
	public static final String paasSqlSessionFactoryBean = "paasSqlSessionFactory";

	static final String DEFUALT_DELETE_ID = "deleteById";
	static final String DEFUALT_UPDATE_ID = "updateById";// 真指定更新的值由map传入,map包含id的值
	static final String DEFUALT_SELECT_ID = "selectById";
	static final String DEFUALT_INSERT_ID = "insert";

	static final String DEFUALT_SELECT_BY_MAP_ID = "selectByMap";
	
	SqlSessionFactory currentSqlSessionFactory();

	String getNamespace();

	/**
	 * 通过id获得信息
	 *
	 * @param id
	 */
	default Optional<T> selectById(K id) {
		AssertUtil.assertMethodRequire(id, "id");
		T record = getSqlSession().selectOne(this.createStatement(DEFUALT_SELECT_ID), id);
		return Optional.ofNullable(record);
	}

	default List<T> selectEmptyResult(){
		return SectionUtil.createEmptyPage();
	}

	default List<T> selectByIds(Set<K> ids){
		AssertUtil.assertMethodRequire(ids,"ids");
		// An empty set returns an empty page instead of querying, so no empty f_id IN condition
		// reaches the mapper.
		if(ids.isEmpty()){
			return this.selectEmptyResult();
		}
		return selectByMap(MapParams.build().addInField("f_id", ids));
	}

	/**
	 * 通过map查询
	 * <br/>
	 *
	 * @param mapParams
	 * @return
	 */
	default List<T> selectByMap(Map<String, Object> mapParams) {
		// A null map becomes an empty one, so selectAll runs the selectByMap statement with no
		// conditions.
		if (mapParams == null) {
			mapParams = new LinkedHashMap<>();
		}
		return getSqlSession().selectList(this.createStatement(DEFUALT_SELECT_BY_MAP_ID), mapParams);
	}

	/**
	 *  获得全部数据
	 * @return
	 */
	default List<T> selectAll(){
		return selectByMap(null);
	}

	/**
	 * 对一些只允许查到一个的情况进行查询，如果查到多个则抛出异常
	 * <br/>
	 *
	 * @param mapParams
	 * @return
	 */
	default Optional<T> selectOnlyOneByMap(MapParams mapParams) {
		List<T> list = this.selectByMap(mapParams);
		// Zero rows give empty and one row gives that row. Two or more rows are logged as a
		// developer event and raised as a fatalBug ServerException.
		if (list.size() > 1) {
			Event5WBuilder event = Event5WBuilder.todo(5, "selectOnlyOneError").who("开发人员").what("及时解决类:[%s]唯一约束问题", this.getClass())
					.why("出现了查询一个值返回多个值(%s个)的情况", list.size()).how("在数据库中加上条件%s对应的唯一约束,获取不使用selectOnlyOneByMap方法", mapParams.toStringMap());
			logger.error(event);
			throw new ServerException(Status.Server.fatalBug, "查唯一值时发现多个值条件是%s", mapParams.toStringMap());
		}
		return list.stream().findFirst();
	}

	/**
	 * 更新只指定一条
	 *
	 * @param id
	 * @param params
	 * @return
	 */
	default int updateById(K id, Map<String, Object> params) {
		AssertUtil.assertMethodRequire(id, "id");
		AssertUtil.assertMethodRequire(params, "params");
		// The id is written into the caller's map under "id", so the passed map is changed and
		// must be writable.
		params.put("id", id);
		int success = getSqlSession().update(this.createStatement(DEFUALT_UPDATE_ID), params);
		// Only more than one changed row fails here; zero rows is returned as 0 for the caller to
		// judge.
		AssertUtil.assertStoreSuccess(success <= 1, "保存数据条件有问题导致修改多条数据:%s", params);
		return success;
	}

	default int updateById(K id, T entity){
		AssertUtil.assertNoBadReq(id, Require.notNull, "id不能为空");
		AssertUtil.assertSupport(entity != null, "entity参数不能为空");
		MapParams mapEntity = MapParams.build().paramsFromBean(entity);
		return this.updateById(id, mapEntity);
	}

	default T updateSuccessThenResultById(K id, T entity, String msg, Object ...params){
		this.updateHaveDataById(id, entity,msg,params);
		// The row is read back after the update, so the returned entity is what the database
		// holds, not the passed-in one.
		Optional<T> newEntity = this.selectById(id);
		AssertUtil.assertStoreSuccess(newEntity.isPresent(), "修改数据有bug");
		return newEntity.get();
	}

	/**
	 * 根据id删除一条对象
	 *
	 * @param id
	 * @return
	 */
	default int deleteById(K id) {
		AssertUtil.assertNoBadReq(id, Require.notNull, "id不能为空");
		return getSqlSession().delete(this.createStatement(DEFUALT_DELETE_ID), id);
	}

	/**
	 * 保存一个新数据
	 *
	 * @param entity
	 * @return
	 */
	default int insert(T entity) {
		int success = getSqlSession().insert(this.createStatement(DEFUALT_INSERT_ID), entity);
		// Any count other than one fails the assertion, so a returned value is always 1.
		AssertUtil.assertStoreSuccess(success == 1, "保存数据:[%s]失败", entity);
		return success;
	}

	default T insertSuccessThenResult(T entity, Function<T, K> keyGetter){
		int success = this.insert(entity);
		AssertUtil.assertStoreSuccess(success == 1, "保存数据失败:%s", entity);
		// keyGetter is applied after the insert, so the entity must carry its key by then for the
		// read-back to find it.
		Optional<T> newEntity = this.selectById(keyGetter.apply(entity));
		AssertUtil.assertStoreSuccess(newEntity.isPresent(), "保存数据后又取不到数据id:%s", keyGetter.apply(entity));
		return newEntity.get();
	}

	/**
	 * 从数据库查呀值这个值，否则抛错（实体）
	 *
	 * @param id
	 * @param msg
	 * @param params
	 * @return
	 */
	default T selectHaveDataById(K id, String msg, Object... params) {
		return this.selectHaveDataById(id,Status.BadReq.noData,msg,params);
	}

	/**
	 * 从数据库查呀值这个值，有的话则删除，否则抛错（实体）
	 *
	 * @param id
	 * @param msg
	 * @param params
	 */
	default void deleteHaveDataById(K id, String msg, Object... params) {
		int success = this.deleteById(id);
		AssertUtil.assertStoreSuccess(success <= 1, "删除数据id:[%s]失败", id);
		// ArrayUtils.add puts the id first, so with params ["user"] the message arguments become
		// [id, "user"]. More than one row fails the store check, and zero rows fails the delete
		// check.
		AssertUtil.assertDelHaveData(success == 1, msg, ArrayUtils.add(params, 0, id));
	}

	/**
	 * 从数据库查呀值这个值，否则抛错（实体）
	 *
	 * @param id
	 * @param status
	 * @param msg
	 * @param params
	 * @return
	 */
	default T selectHaveDataById(K id, StatusCode status, String msg, Object... params) {
		Optional<T> entity = selectById(id);
		// A missing row fails with the given status, and the id is put first among the message
		// arguments. The shorter overload uses noData.
		AssertUtil.assertNoBadReq(entity.isPresent(), status, msg, ArrayUtils.add(params, 0, id));
		return entity.get();
	}

	/**
	 * 修改数据看数据库是否改变成功，成功则跳过,否则抛错
	 *
	 * @param id
	 * @param entity
	 * @param msg
	 * @param params
	 */

	default void updateHaveDataById(K id, T entity, String msg, Object... params) {
		this.updateHaveDataById(id, entity, Status.BadReq.noData, msg, params);
	}

	/**
	 * 修改数据看数据库是否改变成功，成功则跳过,否则抛错,自己决定status状态
	 *
	 * @param id
	 * @param entity
	 * @param status
	 * @param msg
	 * @param params
	 */
	default void updateHaveDataById(K id, T entity, StatusCode status, String msg, Object... params) {
		int success = this.updateById(id, entity);
		AssertUtil.assertStoreSuccess(success <= 1, msg + "修改id为:[%s]的%s数据%s失败", id,
				entity.getClass().getSimpleName(), entity);
		// More than one changed row fails as a store error; zero rows fails with the caller's
		// status.
		AssertUtil.assertNoBadReq(success == 1, status, msg, ArrayUtils.add(params, 0, id));
	}

	SqlSession getSqlSession();

	default String createStatement(String statementId) {
		// With namespace "a.UserMapper" and id "selectById" this gives "a.UserMapper.selectById".
		return getNamespace() + "." + statementId;
	}

}
