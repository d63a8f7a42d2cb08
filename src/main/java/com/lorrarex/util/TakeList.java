/*
 * Restores a list of string-keyed maps that was Java-serialized, encoded and stored as text under
 * "List" in the private preferences file "shiquinfomap". The constructor reads that text once, and
 * getList decodes it through Base64Coder and an ObjectInputStream.
 */
package com.lorrarex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TakeList {
	Context context;
	SharedPreferences sharedPreferences;
	private List<Map<String, Object>> map;
	String MapInbase64;

	public TakeList(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences("shiquinfomap",
				Context.MODE_PRIVATE);
		map = new ArrayList<Map<String, Object>>();
		// The text is read once here, so later writes to the key are not seen by getList.
		MapInbase64 = sharedPreferences.getString("List", null);
	}

	public List<Map<String, Object>> getList() {
		// With no stored text, the empty list created in the constructor is returned.
		if (MapInbase64 != null) {
			byte[] base64Bytes = Base64Coder.decode(MapInbase64);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(bais);
			} catch (StreamCorruptedException e) {
				Log.e("------", e.toString());
			} catch (IOException e) {
				Log.e("------", e.toString());
			}

			if (ois != null) {
				try {
					// Any failure is only logged and the previous list is returned instead.
					map = (List<Map<String, Object>>) ois.readObject();
				} catch (OptionalDataException e) {
					Log.e("------", e.toString());
				} catch (ClassNotFoundException e) {
					Log.e("------", e.toString());
				} catch (IOException e) {
					Log.e("------", e.toString());
				}
			}
		}
		return map;
	}

}
