/*
 * One page of follower openids as read by Gson: total, count, the nested data.openid list and
 * next_openid for paging.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 关注者openid列表的一页,下一页从nextOpenid之后开始
 */
public class OpenidListResponse extends AbstractResponse {

	public static class Data {
		private List<String> openid;
	}

	private int total;

	private int count;

	private Data data;

	@SerializedName("next_openid")
	private String nextOpenid;

	public int getTotal() {
		return total;
	}

	public int getCount() {
		return count;
	}

	/**
	 * 本页的openid,没有时为空列表
	 */
	public List<String> getOpenids() {
		// Guards both levels, so a reply with no data, or with data but no openid, gives an
		// immutable empty list instead of null. Otherwise the parsed list itself is returned, not
		// a copy.
		return data == null || data.openid == null ? List.of() : data.openid;
	}

	public String getNextOpenid() {
		return nextOpenid;
	}
}
