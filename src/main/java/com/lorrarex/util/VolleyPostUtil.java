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
import java.util.concurrent.CountDownLatch;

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

	/**
	 * Called off the main thread: it waits for the reply, which Volley delivers on the main thread,
	 * and returns it (or the error's message).
	 */
	public String getVolleyPost(Context context) {
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		// This request's own copy of the parameters, taken now, so that a later getVolleyPostUtil
		// call does not change what it sends.
		final Map<String, String> params = new HashMap<String, String>(map);
		final CountDownLatch done = new CountDownLatch(1);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("eeee", "response -> " + response);
						resultString = response;
						done.countDown();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("test", error.getMessage(), error);
						resultString = error.getMessage();
						done.countDown();
					}

				})

		{
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		requestQueue.add(stringRequest);
		try {
			done.await();
		} catch (InterruptedException e) {
		}
		// The queue's threads end with its one request.
		requestQueue.stop();
		return resultString;
	}

}
