/*
 * A lazily created holder of one shared Gson; json2Bean maps JSON text onto the given class.
 */
package com.lorrarex.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {
	private static GsonUtil gsonUtil;
	private Gson gson = new Gson();

	public static GsonUtil getInstance() {
		if (gsonUtil == null) {
			gsonUtil = new GsonUtil();
		}
		return gsonUtil;
	}

	/**
	 * Null for null or invalid JSON.
	 */
	public <T> T json2Bean(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
