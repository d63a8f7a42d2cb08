package com.lorrarex.util;

import android.util.Base64;

/**
 * Base64 text of the objects kept in the preferences.
 */
public class Base64Coder {

	public static String encodeLines(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
