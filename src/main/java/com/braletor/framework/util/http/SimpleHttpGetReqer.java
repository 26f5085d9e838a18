package com.braletor.framework.util.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a GET through SimpleHttpUtil.simpleGet, with the params map when one is set.
 */
public class SimpleHttpGetReqer implements SimpleHttpReqable {

	private Map<String, String> params;

	public SimpleHttpGetReqer() {
	}

	public SimpleHttpGetReqer(Map<String,String> params) {
		this.params = params;
	}

	@Override
	public String req(String url) {
		if(params!=null){
			return SimpleHttpUtil.simpleGet(url, new HashMap<>(params));
		}else{
			return SimpleHttpUtil.simpleGet(url);
		}
	}

}
