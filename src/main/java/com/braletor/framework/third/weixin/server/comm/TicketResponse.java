/*
 * Gson model of the jsapi_ticket reply. Only the ticket is exposed; expiresIn is filled but has no
 * getter.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.annotations.SerializedName;

/**
 * jsapi_ticket的响应
 */
public class TicketResponse extends AbstractResponse {

	private String ticket;

	@SerializedName("expires_in")
	private int expiresIn;

	public String getTicket() {
		return ticket;
	}
}
