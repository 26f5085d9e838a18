/*
 * Base for per-site configuration. It stores a SiteIdReader, so the inherited currBean() asks that
 * reader for the current site id and passes the id to the subclass's getBySiteId.
 */
package com.braletor.framework.util.paas;

/**
 * 多商家配置模式的抽象类
 *
 * @param <S> SiteId
 * @param <C> Config
 */
public abstract class MultiSiteConfig<S, C> implements MultiSiteBean<S, C> {

    private SiteIdReader<S> siteIdReader;

    public MultiSiteConfig(SiteIdReader<S> siteIdReader) {
        this.siteIdReader = siteIdReader;
    }

    @Override
    public SiteIdReader<S> getSiteIdReader() {
        return siteIdReader;
    }

    @Override
    public abstract C getBySiteId(S siteId);

    /**
     * 变更siteIdReader
     */
    public void setSiteIdReader(SiteIdReader<S> siteIdReader) {
        this.siteIdReader = siteIdReader;
    }
}
