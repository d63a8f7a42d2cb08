// Stand-in for the social SDK's mail share content.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
	public MailShareContent(UMImage image) {
		super(image);
	}
}
