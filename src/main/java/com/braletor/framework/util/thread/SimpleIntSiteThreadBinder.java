/*
 * Fixes the site id type of SimpleSiteThreadBinder to Integer and passes both constructor forms
 * straight to the parent.
 */
package com.braletor.framework.util.thread;

public class SimpleIntSiteThreadBinder<O> extends SimpleSiteThreadBinder<Integer, O> {

    public SimpleIntSiteThreadBinder(Integer currSiteId, O tranObj) {
        super(currSiteId, tranObj);
    }

    public SimpleIntSiteThreadBinder(Integer currSiteId) {
        super(currSiteId);
    }
}
