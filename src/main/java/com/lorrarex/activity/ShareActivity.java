/*
 * Builds a share screen on the Umeng social SDK: one UMSocialService is configured and then opened
 * as a share panel. onCreate registers SSO handlers for Sina, Tencent Weibo, QQ, QZone and WeChat,
 * then stores one typed content object per platform on the same controller, so every later share
 * reads what setShareContent put there. Tapping the share button registers the WeChat, QQ/QZone
 * and email handlers again, adds a custom copy-link entry and opens the panel. The cancel button
 * only finishes the activity.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.util.MyAppLication;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareActivity extends Activity {
	/**
	 * Single controller shared by every method in this class; handlers, share content and custom
	 * platforms all accumulate on it, so the order in which onCreate and the share click change it
	 * decides what the panel offers.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	private Button btn_share,btn_cancle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		MyAppLication.getInstance().addActivity(this);

		btn_share = (Button) findViewById(R.id.btn_share);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		
		// Platforms and content are set up before initView attaches the listeners, so a tap cannot
		// reach openShare with a controller that has no content yet.
		configPlatforms();
		setShareContent();
		initView();
	}
	private void initView() {
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Despite its name, addCustomPlatforms also opens the share panel as its last
				// step.
				addCustomPlatforms();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Sets a generic share text, then builds one typed content object per platform and passes each
	 * to setShareMedia, so each platform gets its own text, title and image.
	 */
	private void setShareContent(){
		mController.getConfig().setSsoHandler(new SinaSsoHandler());  
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler()); 
		//参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		// addToSocialSDK registers the handler with the SDK instead of going through
		// getConfig().setSsoHandler as the lines above do.
		qZoneSsoHandler.addToSocialSDK();
		mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能");
		//设置人人SSO handler
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(this, 
				"YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY", "YOUR_RENREN_SECRET");
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		
		
		String imageUrl = "http://www.umeng.com/images/pic/social/integrated_3.png";
		String videoUrl = "http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html";
		String musicUrl = "http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3";
		// Image from a bundled drawable; of the contents below, only the mail content uses it.
		UMImage localImage = new UMImage(this, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_slip);
		// Remote image reused by the WeChat, moments, QZone, QQ and Sina contents, so changing
		// imageUrl changes the picture on all five.
		UMImage urlImage = new UMImage(this, imageUrl);
		
		UMVideo video = new UMVideo(videoUrl);
		video.setTitle("友盟社会化组件视频");
		video.setThumb(urlImage);
		
		UMusic uMusic = new UMusic(musicUrl);
		uMusic.setAuthor("umeng");
		uMusic.setTitle("天籁之音");
		uMusic.setThumb(urlImage);
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("http://www.umeng.com");
		weixinContent.setShareMedia(urlImage);
		// Each setShareMedia call registers a separate content object, and a later call does not
		// remove the earlier ones.
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setShareImage(urlImage);
		// Moments content carries the same target URL as the plain WeChat content.
		circleMedia.setTargetUrl("http://www.umeng.com");
		mController.setShareMedia(circleMedia);
		
		UMImage qzoneImage = new UMImage(ShareActivity.this,
				"http://www.umeng.com/images/pic/social/integrated_3.png");
		qzoneImage
				.setTargetUrl("http://www.umeng.com/images/pic/social/integrated_3.png");
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QZone");
		qzone.setTargetUrl("http://www.umeng.com/social");
		qzone.setTitle("QZone title");
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);

		video.setThumb(new UMImage(ShareActivity.this, 
				BitmapFactory.decodeResource(getResources(), com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_slip)));
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QQ");
		qqShareContent.setTitle("hello, title");
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl("http://www.umeng.com/social");
		// QQ content gets its own target URL even though addQQQZonePlatform also sets one on the
		// QQ handler.
		mController.setShareMedia(qqShareContent);


		UMVideo umVideo = new UMVideo(
				"http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
		// 设置视频缩略图
		umVideo.setThumb("http://www.umeng.com/images/pic/home/social/img-1.png");
		umVideo.setTitle("友盟社会化组件视频");

		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，腾讯微博");
		mController.setShareMedia(tencent);

		// Mail content is built around the local drawable image instead of the remote one.
		MailShareContent mail = new MailShareContent(localImage);
		mail.setTitle("share form umeng social sdk");
		mail.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，email");
		mController.setShareMedia(mail);

		// Sina content gets urlImage through its constructor, not through setShareImage.
		SinaShareContent sinaContent = new SinaShareContent(urlImage);
		sinaContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，新浪微博");
		mController.setShareMedia(sinaContent);
	}
	/**
	 * Registers SSO handlers on the shared controller, then adds the QQ/QZone and WeChat
	 * platforms. It runs once from onCreate, while addCustomPlatforms repeats the QQ/QZone and
	 * WeChat steps on every share tap.
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加QQ、QZone平台
		addQQQZonePlatform();

		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 微信开发平台注册应用的AppID和AppSecret
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		// Registers the plain WeChat handler; the circle handler below is a second instance.
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// Second handler with the same credentials, flagged with setToCircle(true), so the panel
		// can offer the moments target as well as plain WeChat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加QQ平台支持
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		// Target URL set on the QQ handler itself, in addition to the one on qqShareContent.
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
		// QZone reuses the same appId and appKey as QQ.
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * Reassigned on every addLink call, so it holds only the most recently created copy-link
	 * platform.
	 */
	CustomPlatform customPlatform;
	/**
	 * Runs on every share tap: it registers the handlers and the custom platform again, then calls
	 * openShare(this, false) to show the panel.
	 */
	private void addCustomPlatforms() {
		addWXPlatform();
		addQQQZonePlatform();
		addEmail();
		addLink();
		mController.openShare(this, false);
	}
	private void addLink(){
		// 复制链接
		customPlatform = new CustomPlatform("copy_link", "复制链接",
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed);
		// The click handler only shows a toast and sends an analytics event through
		// SocializeUtils.sendAnalytic, tagged "copy_link".
		customPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
			@Override
			public void onClick(Context context, SocializeEntity entity,
					SocializeListeners.SnsPostListener arg2) {
				Toast.makeText(ShareActivity.this, "复制链接成功", Toast.LENGTH_SHORT).show();
				SocializeUtils.sendAnalytic(ShareActivity.this, "com.umeng.custopm.copy_likn",
						"分享内容", null, "copy_link");
			}
		};
		mController.getConfig().addCustomPlatform(customPlatform);
	}
	private void addEmail() {
		// Adds email as a share target by registering the SDK's EmailHandler.
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
	}


}
