/*
 * Lets an entity report whether it is logically deleted.
 */
package com.braletor.framework.model.dao.style5;

/**
 * 场景接口 逻辑删除
 */
@Deprecated
public interface LogicDeleteEntity {
	
	/**
	 * 如果是逻辑删除
	 */
	public boolean ifLogicDelete();

	/**
	 * 如果非逻辑删除
	 */
	public default boolean ifNotLogicDelete() {
		// Implementers define only ifLogicDelete; this method simply negates it.
		return !ifLogicDelete();
	}


}
