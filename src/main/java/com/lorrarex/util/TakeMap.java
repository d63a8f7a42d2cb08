/*
 * Loads a Map<Integer, Object> saved as a Base64 string under the key "MAP" in the private
 * preferences file "shiquinfomap". The constructor reads the stored string once. Each getMap call
 * decodes it with Base64Coder and deserializes the map with Java object serialization.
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
import java.util.HashMap;
import java.util.Map;

public class TakeMap {
	Context context;
	SharedPreferences sharedPreferences;
	private Map<Integer, Object> map;
	/**
	 * Null when nothing is stored under "MAP"; getMap then returns the empty HashMap made in the
	 * constructor.
	 */
	String MapInbase64;
	@SuppressWarnings("unchecked")
	public TakeMap(Context context) {
		this.context=context;
		sharedPreferences = context.getSharedPreferences("shiquinfomap",
				context.MODE_PRIVATE);
		map=new HashMap<Integer, Object>();
		MapInbase64=sharedPreferences.getString("MAP", null);
		
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	public Map<Integer, Object> getMap() {
		if (MapInbase64!=null) {
			byte[] base64Bytes = Base64Coder.decode(MapInbase64);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois=null;
			try {
				 ois = new ObjectInputStream(bais);
			} catch (StreamCorruptedException e) {
				Log.e("------", e.toString());
			} catch (IOException e) {
				Log.e("------", e.toString());
			}
			// ois stays null if the stream header could not be read; the error is only logged.
			if(ois!=null){
			try {
				map = (Map<Integer, Object>) ois.readObject();
			} catch (OptionalDataException e) {
				Log.e("------", e.toString());
			} catch (ClassNotFoundException e) {
				Log.e("------", e.toString());
			} catch (IOException e) {
				Log.e("------", e.toString());
			}
			}
	}
		// If decoding or reading fails, the previous map, at first the empty one, is returned.
		return map;

	}

}
