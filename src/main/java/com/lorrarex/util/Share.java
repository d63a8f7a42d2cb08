package com.lorrarex.util;

import android.app.Activity;

import com.example.zaodaoshiquyonghu.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Share panel for a screen, set up like ShareActivity: configPlatforms and setShareContent in
 * onCreate, then addCustomPlatforms when the share button is tapped.
 */
public class Share {
	private Activity activity;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public Share(Activity activity) {
		this.activity = activity;
	}

	/** Adds Sina Weibo, QQ, QZone, WeChat and WeChat Moments. */
	public void configPlatforms() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		String qqAppId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		new UMQQSsoHandler(activity, qqAppId, qqAppKey).addToSocialSDK();
		new QZoneSsoHandler(activity, qqAppId, qqAppKey).addToSocialSDK();
		String wxAppId = "YOUR_WX_APP_ID";
		String wxAppSecret = "YOUR_WX_APP_SECRET";
		new UMWXHandler(activity, wxAppId, wxAppSecret).addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, wxAppId, wxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/** The text and image shared on every platform. */
	public void setShareContent() {
		mController.setShareContent("发现身边的美食活动，快来一起参加吧！");
		mController.setShareMedia(new UMImage(activity, R.drawable.nsdk_drawable_rg_assist_slip));
	}

	/** Adds mail and opens the share panel. */
	public void addCustomPlatforms() {
		new EmailHandler().addToSocialSDK();
		mController.openShare(activity, false);
	}
}
