/*
 * Carries a site id together with one optional object, so both can be handed to work on another
 * thread as a single value.
 */
package com.braletor.framework.util.thread;

/**
 * 把站点和要传递到线程中的对象绑在一起
 */
public class SimpleSiteThreadBinder<S, O> implements HaveCurrSiteable<S> {
    private S currSiteId;
    private O tranObj;

    public SimpleSiteThreadBinder(S currSiteId, O tranObj) {
        this.currSiteId = currSiteId;
        this.tranObj = tranObj;
    }

    public SimpleSiteThreadBinder(S currSiteId) {
        // With no object given, getTranObj returns null.
        this(currSiteId, null);
    }

    @Override
    public S getCurrSiteId() {
        return currSiteId;
    }

    public O getTranObj() {
        return tranObj;
    }
}
