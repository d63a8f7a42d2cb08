// Stand-in for the social SDK's share image: a resource id, an image URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
	private final Object image;
	private String targetUrl;

	public UMImage(Context context, int resId) {
		image = resId;
	}

	public UMImage(Context context, String url) {
		image = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		image = bitmap;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
