// Stand-in for the social SDK's Tencent Weibo handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
	public TencentWBSsoHandler() {
		super("腾讯微博");
	}
}
