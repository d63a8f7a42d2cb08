// Stand-in for the social SDK's WeChat handler (WeChat, or Moments after setToCircle(true)).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
		super("微信");
	}

	public void setToCircle(boolean toCircle) {
		platformName = toCircle ? "微信朋友圈" : "微信";
	}
}
