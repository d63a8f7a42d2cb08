// Stand-in for xUtils' RequestParams: it only holds the text and file body parts, in insertion order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> stringParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		stringParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	public Map<String, String> getStringParams() {
		return stringParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
