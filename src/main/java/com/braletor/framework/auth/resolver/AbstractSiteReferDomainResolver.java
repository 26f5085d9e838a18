/*
 * Empty abstract base that joins the referer URL and domain resolving contracts.
 */
package com.braletor.framework.auth.resolver;

@Deprecated
public abstract class AbstractSiteReferDomainResolver implements SiteReferUrlResolvable, SiteReferDomainResolvable {
}
