// Stand-in for the social SDK's platform configuration: one registry of share-panel entries for the app.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();
	/** Panel entries by label, in the order first added; a custom platform's entry holds it, others null. */
	private final Map<String, CustomPlatform> platforms = new LinkedHashMap<String, CustomPlatform>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		platforms.put(handler.getPlatformName(), null);
	}

	public void addCustomPlatform(CustomPlatform platform) {
		platforms.put(platform.showWord, platform);
	}

	public Map<String, CustomPlatform> getPlatforms() {
		return platforms;
	}
}
