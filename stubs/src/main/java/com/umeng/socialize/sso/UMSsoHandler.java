// Stand-in for the social SDK's platform handler: adding it puts its platform in the share panel.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	protected String platformName;

	protected UMSsoHandler(String platformName) {
		this.platformName = platformName;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}
}
