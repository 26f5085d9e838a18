/*
 * The four methods FullHttpRequest can build requests for.
 */
package com.braletor.framework.util.http.full;

public enum HttpMethod {
    POST, PUT, DELETE, GET;
}
