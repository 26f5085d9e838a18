/*
 * Outcome reported to afterOneHandle for each document in a template sync.
 */
package com.braletor.framework.third.weixin.console.server.model.template;

/**
 * 同步每一个的结果
 * 
 */
public enum SyncItemResultType {
	/**
	 * 未执行
	 */
	undo,
	/**
	 * 请求错误
	 */
	reqError,
	/**
	 * 相同无须同步
	 */
	same,
	/**
	 * 新的入库
	 */
	newRecord,
	/**
	 * 无效不处理了
	 */
	invalid,
	/**
	 * 新的更新
	 */
	update,
	;

	/**
	 * Enum constants compare by identity, and a null argument yields false.
	 */
	public boolean match(SyncItemResultType other) {
		return this.equals(other);
	}
}
