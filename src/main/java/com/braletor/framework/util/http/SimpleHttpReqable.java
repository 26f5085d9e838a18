/*
 * Contract for an object that issues a request to a url and returns the String result.
 */
package com.braletor.framework.util.http;

public interface SimpleHttpReqable {

	String req(String url);
}
