/*
 * Signals a missing site key as a SoaException. It reports the inherited Status.Soa.def code,
 * because it neither sets nor overrides one.
 */
package com.braletor.framework.core.exception;

public class SoaMissSiteKeyException extends SoaException {

	public SoaMissSiteKeyException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public SoaMissSiteKeyException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

}
