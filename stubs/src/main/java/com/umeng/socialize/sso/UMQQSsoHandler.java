// Stand-in for the social SDK's QQ handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super("QQ");
	}

	public void setTargetUrl(String targetUrl) {
	}
}
