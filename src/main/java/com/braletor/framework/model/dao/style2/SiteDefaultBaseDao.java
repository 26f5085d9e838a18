/*
 * Site-side DAO base with Integer keys; insertSuccessThenResult reads the inserted row back by the
 * entity's getId.
 */
package com.braletor.framework.model.dao.style2;

import com.braletor.framework.model.dbto.style2.AbstractDbtoEntity;

/**
 * site专用mybatis接口
 *
 * 
 */
public interface SiteDefaultBaseDao<T extends AbstractDbtoEntity> extends DefaultBaseDao<Integer,T>,DaoSqlHelper<Integer,T> {

	default T insertSuccessThenResult(T entity){
		return this.insertSuccessThenResult(entity, AbstractDbtoEntity::getId);
	}

}
