/*
 * Lower-case method names, separate from the upper-case enum in the full package.
 */
package com.braletor.framework.util.http.linked;

public enum HttpMethod {
    get, put, delete, post
}
