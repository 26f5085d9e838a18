/*
 * Declares one lookup that returns a SceneTempDocPair for a given scene key.
 */
package com.braletor.framework.third.weixin.server.util.tpmsg.provider;

import com.braletor.framework.third.weixin.server.util.tpmsg.SceneTempDocPair;

public interface SceneTempDocPairProvider {
	public SceneTempDocPair providePair(String sceneKey);
}
