package com.lorrarex.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the listed keys of JSON text into maps. Strings come back unquoted, numbers and booleans
 * as they are, nested objects and arrays as values whose toString() is their JSON. A missing key
 * or a JSON null gives no entry. Bad or empty input gives an empty map or list, never null.
 */
public class JsonHelper {

	/**
	 * A null or empty rootKey reads the top-level object, any other the object under that key.
	 */
	public static Map<String, Object> jsonStringToMap(String json, String[] keyNames,
			String rootKey) {
		try {
			JSONObject object = new JSONObject(json);
			if (rootKey != null && !"".equals(rootKey)) {
				object = object.getJSONObject(rootKey);
			}
			return toMap(object, keyNames);
		} catch (JSONException e) {
			return new HashMap<String, Object>();
		} catch (NullPointerException e) {
			return new HashMap<String, Object>();
		}
	}

	/**
	 * A null or empty rootKey reads a top-level array, any other the array under that key.
	 */
	public static List<Map<String, Object>> jsonStringToList(String json, String[] keyNames,
			String rootKey) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray array = rootKey == null || "".equals(rootKey) ? new JSONArray(json)
					: new JSONObject(json).getJSONArray(rootKey);
			for (int i = 0; i < array.length(); i++) {
				list.add(toMap(array.getJSONObject(i), keyNames));
			}
			return list;
		} catch (JSONException e) {
			return new ArrayList<Map<String, Object>>();
		} catch (NullPointerException e) {
			return new ArrayList<Map<String, Object>>();
		}
	}

	private static Map<String, Object> toMap(JSONObject object, String[] keyNames) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (String key : keyNames) {
			if (!object.isNull(key)) {
				map.put(key, object.opt(key));
			}
		}
		return map;
	}
}
