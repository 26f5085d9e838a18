package com.braletor.framework.model.dao.style5;

/**
 * 以 abstract 方式实现场景接口
 */
@Deprecated
public abstract class AbstractLogicDeleteEntityDbto extends AbstractEntityDbto implements LogicDeleteEntity {
}
