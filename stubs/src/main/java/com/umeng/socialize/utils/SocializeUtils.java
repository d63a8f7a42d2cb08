// Stand-in for the social SDK's analytics helper: nothing is sent.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;

public class SocializeUtils {
	public static void sendAnalytic(Context context, String descriptor, String content, UMediaObject media,
			String platform) {
	}
}
