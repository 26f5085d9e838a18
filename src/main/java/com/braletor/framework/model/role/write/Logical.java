package com.braletor.framework.model.role.write;

/**
 * 描述
 * <p>
 * 逻辑规则值
 */
public enum Logical {
	/**
	 * 满足, 进行设置
	 */
	suffice
	/**
	 * 必须, 当没有进行强制必须设置
	 */
	, require
	/**
	 * 禁止, 如果有，则抛出异常
	 */
	, forbid
}
