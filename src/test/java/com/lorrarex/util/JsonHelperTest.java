/*
 * Pins down JsonHelper's parsing contract. Only the listed keys are copied, and their values keep
 * their JSON types. Keys that are null-valued or absent are dropped. A root key selects a nested
 * object or array, and bad input yields an empty map or list rather than null.
 */
package com.lorrarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class JsonHelperTest {
	private static final String[] KEYS = { "status", "msg", "data", "stuts", "gone" };

	@Test
	public void mapKeepsListedKeysWithTheirJsonTypes() {
		Map<String, Object> map = JsonHelper.jsonStringToMap(
				"{\"status\":\"200\",\"msg\":null,\"data\":{\"a\":[1,\"x\"]},\"stuts\":200,\"other\":1}",
				KEYS, null);
		assertEquals("200", map.get("status"));
		// A JSON number comes back as an Integer, so this value is not equal to the string "200"
		// read from status above.
		assertEquals(200, map.get("stuts"));
		assertEquals("{\"a\":[1,\"x\"]}", map.get("data").toString());
		assertFalse(map.containsKey("msg"));
		assertFalse(map.containsKey("gone"));
		assertFalse(map.containsKey("other"));
		// a nested value reads back through the same helper
		assertEquals("[1,\"x\"]", JsonHelper.jsonStringToMap(map.get("data").toString(),
				new String[] { "a" }, "").get("a").toString());
	}

	@Test
	public void rootKeySelectsANestedObjectOrArray() {
		assertEquals("1", JsonHelper.jsonStringToMap("{\"data\":{\"status\":\"1\"}}", KEYS, "data")
				.get("status"));
		assertEquals("2", JsonHelper.jsonStringToList("{\"rows\":[{\"msg\":\"2\"}]}", KEYS, "rows")
				.get(0).get("msg"));
	}

	@Test
	public void listGivesAMapPerElement() {
		List<Map<String, Object>> list = JsonHelper.jsonStringToList(
				"[{\"status\":\"1\",\"x\":0},{\"msg\":\"m\"}]", KEYS, null);
		assertEquals(2, list.size());
		assertEquals("1", list.get(0).get("status"));
		assertEquals(1, list.get(0).size());
		assertEquals("m", list.get(1).get("msg"));
	}

	@Test
	public void badOrEmptyInputGivesEmptyNotNull() {
		// Each input fails in a different way: null, empty text, text that is not JSON, an array
		// holding a number, and an object whose data value is a number rather than an object.
		for (String json : new String[] { null, "", "not json", "[1]", "{\"data\":1}" }) {
			assertTrue(JsonHelper.jsonStringToMap(json, KEYS, "data").isEmpty());
			assertTrue(JsonHelper.jsonStringToList(json, KEYS, null).isEmpty());
		}
	}
}
