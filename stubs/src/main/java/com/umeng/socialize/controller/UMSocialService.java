// Stand-in for the social SDK's service: sharing and sign-in are not rebuilt. The share content is kept,
// openShare lists the configured platforms in a dialog, and sign-in answers as a local account.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {
	private final SocializeEntity entity = new SocializeEntity();
	private String shareContent;
	/** The latest content object of each kind (one per platform). */
	private final Map<Class<?>, UMediaObject> shareMedia = new HashMap<Class<?>, UMediaObject>();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia.put(media.getClass(), media);
	}

	public void openShare(final Activity activity, boolean forceShowPanel) {
		final Map<String, CustomPlatform> platforms = getConfig().getPlatforms();
		final String[] labels = platforms.keySet().toArray(new String[0]);
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CustomPlatform platform = platforms.get(labels[which]);
						if (platform != null && platform.mClickListener != null) {
							platform.mClickListener.onClick(activity, entity, null);
						} else {
							Toast.makeText(activity, "暂不支持分享到" + labels[which], Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Authorization always succeeds in this stub, so onError and onCancel are never
				// called; the real SDK asks the platform to authorize and can report either.
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("uid", account(platform) + "-uid");
				value.putString("openid", account(platform) + "-openid");
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				// The profile is fixed in this stub, unlike the real SDK, which fetches it from
				// the platform: only screen_name varies, e.g. WEIXIN gives local-weixin-user.
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("screen_name", account(platform) + "-user");
				info.put("gender", "男");
				info.put("sex", "1");
				listener.onComplete(200, info);
			}
		});
	}

	/** The local account that stands in for a signed-in user of the platform, e.g. "local-qq". */
	private static String account(SHARE_MEDIA platform) {
		return "local-" + platform.name().toLowerCase(Locale.US);
	}
}
