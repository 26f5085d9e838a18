package com.braletor.framework.model.dao.style5.extend;

import com.braletor.framework.model.dao.style5.EntityDbtoFlag;

import java.util.Optional;

/**
 * 插入后需要再修改部分字段的实体
 */
public interface UpdateAfterInsertEntity<U extends EntityDbtoFlag<U>> extends EntityDbtoFlag<U> {

    /**
     * 获取插入后需要修改的bean 若返回为空,则不需要修改
     *
     * @return 需要修改的bean
     */
    Optional<U> beanForUpdateAfterInsert();
}
