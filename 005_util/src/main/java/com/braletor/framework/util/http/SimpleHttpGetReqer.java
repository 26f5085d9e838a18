package com.braletor.framework.util.http;

import java.util.Map;

/**
 * Sends the request through SimpleHttpUtil.simplePost, with the params map when one is set.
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
			return SimpleHttpUtil.simplePost(url, params);
		}else{
			return SimpleHttpUtil.simplePost(url);
		}
	}

}
