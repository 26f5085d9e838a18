package com.braletor.framework.model.dao.style5.extend;

import com.braletor.framework.model.dao.style5.EntityDbtoFlag;

import java.util.Optional;

/**
 * 插入成功后订制后续更新
 */
public interface UpdateAfterInsertEntity<U extends UpdateAfterInsertEntity<U>> extends EntityDbtoFlag<U> {

    /**
     * 插入成功后可以对插入的数据订制更新内容，执行更新后 {@link com.braletor.framework.model.dao.style5.BaseIdDateDao#insertSuccessThenResult} 返回的结果是最终更新的结果
     * <p>
     * 简单的demo如下：
     *
     * <pre>
     * {@code
     *
     *     @Override
     *     public Optional<TestStyle5SubStoreInnocence> beanForUpdateAfterInsert() {
     *         final TestStyle5SubStoreInnocence bean = new TestStyle5SubStoreInnocence();
     *         // 插入的时候因为不方便获得当前时间，那么可以在插入后进行更新,数据库会使用规定的 ON UPDATE CURRENT_TIMESTAMP
     *         bean.setSubNo(getSubNo());
     *         return of(bean);
     *     }
     *
     * }
     * </pre>
     *
     * @return 这里修改的内容最好是不影响最开始保存的内容
     */
    Optional<U> beanForUpdateAfterInsert();
}
