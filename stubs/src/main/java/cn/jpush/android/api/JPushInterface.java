// Stand-in for the JPush push SDK entry point: no push service here, it only records whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/** Set by stopPush, cleared by resumePush. */
	public static boolean stopped;

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
