/*
 * Draws a radar as a sweep gradient in a circle and drives its own animation by redrawing itself
 * while searching is true.
 */
package com.lorrarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar: a sweep that turns while searching is on (the default).
 */
public class SearchDevicesView extends View {
	private boolean searching = true;
	private float angle = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SearchDevicesView(Context context) {
		super(context);
	}

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!searching) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setShader(new SweepGradient(cx, cy, Color.TRANSPARENT, Color.argb(160, 0, 200, 120)));
		canvas.save();
		canvas.rotate(angle, cx, cy);
		canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
		canvas.restore();
		// Each frame turns 3 degrees and schedules the next one after 30 ms. One turn therefore
		// takes 120 frames, at least 3.6 s. Returning early when not searching stops the loop, and
		// setSearching(true) restarts it.
		angle = (angle + 3) % 360;
		postInvalidateDelayed(30);
	}
}
