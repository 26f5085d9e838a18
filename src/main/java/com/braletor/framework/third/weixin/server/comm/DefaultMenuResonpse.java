/*
 * Reply of the current custom-menu query, parsed with Gson. selfmenu_info is kept as an untyped
 * JsonObject, and is_menu_open is turned into a boolean.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 当前自定义菜单:是否开启,及菜单内容(selfmenu_info)
 */
public class DefaultMenuResonpse extends AbstractResponse {

	@SerializedName("is_menu_open")
	private int menuOpen;

	@SerializedName("selfmenu_info")
	private JsonObject selfmenuInfo;

	/**
	 * Shortcut for AbstractResponse.fromJson(DefaultMenuResonpse.class, json).
	 */
	public static DefaultMenuResonpse fromJson(String json) {
		return new Gson().fromJson(json, DefaultMenuResonpse.class);
	}

	/**
	 * Only the value 1 counts as open. A value of 0, or a missing field, which leaves the int at
	 * 0, reads as closed.
	 */
	public boolean isMenuOpen() {
		return menuOpen == 1;
	}

	public JsonObject getSelfmenuInfo() {
		return selfmenuInfo;
	}
}
