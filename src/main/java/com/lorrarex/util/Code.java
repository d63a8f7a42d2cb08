/*
 * A lazily created shared instance. createBitmap picks four characters, stores them and draws them
 * on a 120x45 bitmap; getCode returns what was last drawn. Each new image replaces the stored
 * text, and before the first image getCode returns null.
 */
package com.lorrarex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: draws four random letters or digits and keeps them for the check.
 */
public class Code {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
			.toCharArray();
	private static Code code;
	private Random random = new Random();
	private String text;

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		text = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(120, 45, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint();
		paint.setTextSize(32);
		for (int i = 0; i < text.length(); i++) {
			// Each channel stays below 150, so the text is darker than the light grey background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// The x positions are 10, 37, 64 and 91; the baseline varies from 32 to 39.
			canvas.drawText(String.valueOf(text.charAt(i)), 10 + i * 27, 32 + random.nextInt(8), paint);
		}
		for (int i = 0; i < 3; i++) {
			// The three noise lines reuse the last character's colour.
			canvas.drawLine(random.nextInt(120), random.nextInt(45), random.nextInt(120),
					random.nextInt(45), paint);
		}
		return bitmap;
	}

	/**
	 * The text of the last image drawn.
	 */
	public String getCode() {
		return text;
	}
}
