/*
 * Supplies the current site id. Implementations only provide the optional lookup, and currSiteId
 * turns an empty result into a LogicException, so its callers never get an absent id.
 */
package com.braletor.framework.util.paas;

import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.core.status.Status;

import java.util.Optional;

/**
 * 读取siteId的容器
 * 可以方便的从SpringContainer, Jwt, Session等各种容器读取，或者从Redis中查询siteId
 *
 * @param <S> siteId
 */
public interface SiteIdReader<S> {

    /**
     * 若不存在siteId，则抛出异常
     *
     * @return 保证绝对有siteId
     */
    default S currSiteId() {
        return queryCurrSiteId().orElseThrow(
                () -> new LogicException(Status.Logic.def, "没有找到商家信息"));
    }

    Optional<S> queryCurrSiteId();

}
