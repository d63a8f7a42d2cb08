/*
 * Returns NetworkMyHelper's connectivity answer unchanged.
 */
package com.lorrarex.util;

import android.content.Context;

public class JudgeNetIsConnectedReceiver {

	public static boolean judgeNetIsConnected(Context context) {
		return NetworkMyHelper.isNetworkConnected(context);
	}
}
