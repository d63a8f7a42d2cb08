// Stand-in for the social SDK's mail handler.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
	public EmailHandler() {
		super("邮件");
	}
}
