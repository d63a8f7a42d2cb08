package com.lorrarex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Writes a list of maps as Base64 text under key "List" in the preferences file "shiquinfomap",
 * the form TakeList reads.
 */
public class CommitList {
	SharedPreferences sharedPreferences;

	public CommitList(Context context) {
		sharedPreferences = context.getSharedPreferences("shiquinfomap",
				Context.MODE_PRIVATE);
	}

	public void putList(List<Map<String, Object>> list) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			oos.close();
			sharedPreferences.edit()
					.putString("List", Base64Coder.encodeLines(baos.toByteArray())).commit();
		} catch (IOException e) {
			Log.e("------", e.toString());
		}
	}
}
