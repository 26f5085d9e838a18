package com.braletor.framework.util.paas;

/**
 * 多商家模式的bean
 *
 * @param <B> Bean
 * @param <S> SiteId
 */
public interface MultiSiteBean<S, B> {

    /**
     * Throws through currSiteId when no site id is present, so getBySiteId is never called with an
     * absent id from here.
     */
    default B currBean() {
        S siteId = getSiteIdReader().currSiteId();
        return getBySiteId(siteId);
    }

    SiteIdReader<S> getSiteIdReader();

    B getBySiteId(S siteId);

}
