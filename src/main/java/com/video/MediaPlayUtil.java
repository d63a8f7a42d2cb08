/*
 * Static holder for a shared MediaPlayer and its path, checked in getInitanse.
 */
package com.video;

import android.media.MediaPlayer;

public class MediaPlayUtil {
	private static String pathString;
	private static MediaPlayer mediaPlayer;

	public static void getInitanse(String path) {
		if (mediaPlayer == null) {
			synchronized (MediaPlayUtil.class) {

			}
		}
	}

}
