/*
 * Deprecated subclass that adds nothing and hands its site id holder to ParameterIntSiteResolver.
 */
package com.braletor.framework.auth.resolver;

import com.braletor.framework.auth.util.SiteIdThreadHold;

@Deprecated
public class ParamenterIntSiteResolver extends ParameterIntSiteResolver{
    public ParamenterIntSiteResolver(SiteIdThreadHold siteIdThreadHold) {
        super(siteIdThreadHold);
    }
}
