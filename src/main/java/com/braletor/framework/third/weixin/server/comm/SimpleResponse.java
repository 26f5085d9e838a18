/*
 * Concrete serializable response type that adds nothing to AbstractResponse beyond a fixed
 * serialVersionUID.
 */
package com.braletor.framework.third.weixin.server.comm;

import java.io.Serializable;

public class SimpleResponse extends AbstractResponse implements Serializable {
	private static final long serialVersionUID = 7762265810927624997L;

}
