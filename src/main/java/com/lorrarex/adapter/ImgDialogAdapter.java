/*
 * Reuses the parent's page building, then sets every page's image to fit-centre so the whole
 * picture shows. A tap on any page finishes the given activity.
 */
package com.lorrarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Full-screen image pager; a tap on a page closes the activity.
 */
public class ImgDialogAdapter extends ActivityInfoTopAdapter {

	public ImgDialogAdapter(final Activity activity, Context context,
			ArrayList<LinearLayout> pages, ArrayList<String> urls) {
		super(context, pages, urls);
		// Runs after super, so it covers each page in the list; each page's first child must be an
		// ImageView.
		for (LinearLayout page : pages) {
			((ImageView) page.getChildAt(0)).setScaleType(ImageView.ScaleType.FIT_CENTER);
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
