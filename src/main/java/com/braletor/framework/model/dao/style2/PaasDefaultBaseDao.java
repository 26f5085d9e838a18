/*
 * Fixes the key type to Integer for platform DAOs and adds site lookups that query selectByMap
 * with a "siteId" condition. The single-row lookup goes through selectOnlyOneByMap, so two rows
 * for one site throw, while the list form allows any number.
 */
package com.braletor.framework.model.dao.style2;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.model.dbto.style2.AbstractDbtoEntity;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.params.MapParams;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.ArrayUtils;

/**
 * 平台专用mybatis接口
 *
 * 
 */
public interface PaasDefaultBaseDao<T extends AbstractDbtoEntity> extends DefaultBaseDao<Integer,T>, DaoSqlHelper<Integer,T> {

	default Optional<T> selectBySiteId(int siteId){
		return selectOnlyOneByMap(MapParams.build("siteId", siteId));
	}

	default List<T> selectListBySiteId(int siteId){
		return selectByMap(MapParams.build("siteId", siteId));
	}

	default T selectHaveDataBySiteId(int siteId, StatusCode code, String msg, Object... params){
		Optional<T> entityOptional = this.selectBySiteId(siteId);
		// The siteId is put first among the message arguments, matching the id-based HaveData
		// methods.
		AssertUtil.assertNoBadReq(entityOptional.isPresent(), code, msg, ArrayUtils.add(params, 0, siteId));
		return  entityOptional.get();
	}

	default T selectHaveDataBySiteId(int siteId, String msg, Object... params){
		return this.selectHaveDataBySiteId(siteId,Status.BadReq.noData, msg,params);
	}

	default T insertSuccessThenResult(T entity){
		// Uses the entity's getId as the key to read the inserted row back.
		return this.insertSuccessThenResult(entity, AbstractDbtoEntity::getId);
	}

}
