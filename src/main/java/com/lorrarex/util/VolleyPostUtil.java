package com.lorrarex.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class VolleyPostUtil {
	private static VolleyPostUtil volleyPostUtil;
	private static String base=HttpURLConnHelper.BASE_URL;
	private static String url="";
	String resultString = "";
	private static Map<String, String> map;

	private VolleyPostUtil() {

	}

	/**
	 * The url and map are static and are overwritten on each call, so the most recent call decides
	 * what the next request sends. map1 must not be null because of the log line.
	 */
	public static VolleyPostUtil getVolleyPostUtil(String evt, Map<String, String> map1) {
		if (volleyPostUtil == null) {
			volleyPostUtil = new VolleyPostUtil();
		}
		url=base+evt;
		map=map1;
		Log.i("TAG", "TAG0123456"+"latitude="+map.get("latitude")+"distance="+map.get("distance")+"longitude="+map.get("longitude"));
		
		return volleyPostUtil;
	}

	public String getVolleyPost(Context context) {
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		// Volley delivers the response later through these listeners. The value returned below is
		// whatever resultString held when the method returned.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("eeee", "response -> " + response);
						resultString = response;

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("test", error.getMessage(), error);
						resultString = error.getMessage();
					}

				})

		{
			@Override
			protected Map<String, String> getParams() {
				// Copies the shared map when the request is sent.
				Map<String, String> map1=new HashMap<String, String>();
				map1.putAll(map);
				return map1;
			}
		};
		requestQueue.add(stringRequest);
		return resultString;
	}

}
