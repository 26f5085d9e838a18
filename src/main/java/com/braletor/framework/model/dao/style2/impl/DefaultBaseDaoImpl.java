/*
 * Abstract MyBatis DAO base whose initDao hook, run by Spring's DaoSupport once properties are
 * set, installs the session factory that each subclass returns from currentSqlSessionFactory.
 */
package com.braletor.framework.model.dao.style2.impl;

import com.braletor.framework.model.dao.style2.DefaultBaseDao;
import com.braletor.framework.model.dbto.style2.AbstractDbtoEntity;

import org.mybatis.spring.support.SqlSessionDaoSupport;

public abstract class DefaultBaseDaoImpl<K, T extends AbstractDbtoEntity> extends SqlSessionDaoSupport implements DefaultBaseDao<K, T> {

	// 使用子类提供的SqlSessionFactory
	@Override
	protected void initDao() throws Exception {
		setSqlSessionFactory(currentSqlSessionFactory());
	}

}
