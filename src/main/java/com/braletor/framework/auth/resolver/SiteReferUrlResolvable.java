/*
 * Contract for turning a referer and request parameters into a site id.
 */
package com.braletor.framework.auth.resolver;

import java.util.Map;

public interface SiteReferUrlResolvable {
    String resolve(String referer, Map<String, String> params);
}
