/*
 * Integer-keyed DAO base bound to the bean qualified siteSqlSessionFactory: Spring injects the
 * field first, then the inherited initDao hands it to setSqlSessionFactory.
 */
package com.braletor.framework.model.dao.style2.impl;

import com.braletor.framework.model.dao.style2.SiteDefaultBaseDao;
import com.braletor.framework.model.dbto.style2.AbstractDbtoEntity;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class SiteDefaultBaseDaoImpl<T extends AbstractDbtoEntity> extends DefaultBaseDaoImpl<Integer, T>
		implements SiteDefaultBaseDao<T> {

	/**
	 * Field injection finishes before afterPropertiesSet, so the factory exists when initDao reads
	 * it.
	 */
	@Autowired
	@Qualifier("siteSqlSessionFactory")
	private SqlSessionFactory sqlSessionFactory;

	@Override
	public SqlSessionFactory currentSqlSessionFactory() {
		return sqlSessionFactory;
	}

	// 不做检查，SqlSessionFactory在initDao中设置
	@Override
	protected void checkDaoConfig() {
	}

}
