/*
 * Exercises HttpURLConnHelper against the server that AppTest provides. A QQ login yields a
 * ticket, and later GET and POST calls carry that ticket. Stopping the server must make both
 * request helpers return null. Replies are parsed with JsonHelper, keeping only status, msg and
 * data.
 */
package com.lorrarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrarex.AppTest;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class HttpURLConnHelperTest extends AppTest {
	private static final String[] KEYS = { "status", "msg", "data" };

	/**
	 * Fetches path and returns one top-level field as text. String.valueOf turns a field missing
	 * from the map into "null" instead of throwing.
	 */
	private static String get(String path, String key) {
		return String.valueOf(JsonHelper.jsonStringToMap(HttpURLConnHelper.loadStringFromURL(path),
				KEYS, null).get(key));
	}

	@Test
	public void everyFormOfRequestReachesTheServer() {
		// a raw, unencoded Chinese form body
		String reply = HttpURLConnHelper.doPostSubmit("user/qqlogin",
				"qqOpenid=o1&nickname=小食&gender=1");
		// The login reply's data field holds the ticket, which every later request in this test
		// reuses.
		String ticket = JsonHelper.jsonStringToMap(reply, KEYS, null).get("data").toString();
		assertEquals("小食", JsonHelper.jsonStringToMap(get("user/queryuser/" + ticket, "data"),
				new String[] { "nickname" }, null).get("nickname"));
		// a map body, and a path with a leading slash
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticket", ticket);
		map.put("newpwd", "新密码123");
		assertEquals("200", JsonHelper.jsonStringToMap(HttpURLConnHelper.doPostSubmitBody(map,
				null, null, "utf-8", "user/modifykey", null), KEYS, null).get("status"));
		assertEquals("200", get("/order/showallorder?ticket=" + ticket + "&status=2", "status"));
		// the logout path's literal braces
		assertEquals("200", get("user/logout/{ticket" + ticket + "}", "status"));
	}

	@Test
	public void noServerGivesNull() {
		server.stop();
		assertNull(HttpURLConnHelper.loadStringFromURL("actlabel/queryallcuisine"));
		assertNull(HttpURLConnHelper.doPostSubmit("user/login", "u=1&p=2"));
	}
}
