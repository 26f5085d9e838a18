/*
 * Declares a single accessor that returns a current site id of type T.
 */
package com.braletor.framework.util.thread;

public interface HaveCurrSiteable<T> {
    T getCurrSiteId();
}
