/*
 * Builds the JSON body for creating a scene-string QR code. serialize chooses the action by
 * whether expireSeconds is set.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 创建带场景值的二维码请求:有过期秒数时为临时二维码,否则为永久二维码
 */
public class SceneQrcodeRequest implements ReqSerializable {

	private String sceneStr;

	private Integer expireSeconds;

	public SceneQrcodeRequest(String sceneStr, Integer expireSeconds) {
		this.sceneStr = sceneStr;
		this.expireSeconds = expireSeconds;
	}

	@Override
	public String serialize() {
		// LinkedHashMap keeps insertion order, so expire_seconds, when present, comes first in the
		// JSON.
		Map<String, Object> body = new LinkedHashMap<>();
		if (expireSeconds != null) {
			body.put("expire_seconds", expireSeconds);
		}
		// For example, ("a1", 600) gives
		// {"expire_seconds":600,"action_name":"QR_STR_SCENE","action_info":{"scene":{"scene_str":"a1"}}}.
		// With null seconds the first key is left out and the action is QR_LIMIT_STR_SCENE.
		body.put("action_name", expireSeconds != null ? "QR_STR_SCENE" : "QR_LIMIT_STR_SCENE");
		// Map.of rejects null values, so a null sceneStr throws NullPointerException here.
		body.put("action_info", Map.of("scene", Map.of("scene_str", sceneStr)));
		return new Gson().toJson(body);
	}
}
