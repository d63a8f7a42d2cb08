/*
 * Shows a swipeable image pager; the image strings come from the "listImg" extra of the launching
 * intent and are handed to ImgDialogAdapter together with an initially empty view list.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.adapter.ImgDialogAdapter;

import java.util.ArrayList;

public class ImgDialogActivity extends Activity {
	private ViewPager activity_info_viewpage;
	private LinearLayout activity_img_dialog_linear;
	private ImgDialogAdapter activityInfoTopAdapter;
	/**
	 * Starts empty and is passed to the adapter as is; nothing in this activity adds to it.
	 */
	ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_dialog);
		activity_info_viewpage = (ViewPager) findViewById(R.id.activity_info_viewpage);
		activity_img_dialog_linear = (LinearLayout) findViewById(R.id.activity_img_dialog_linear);
		// getStringArrayListExtra returns null when the intent has no "listImg" extra, and that
		// null reaches the adapter unchanged.
		ArrayList<String> imgArrayList = getIntent().getStringArrayListExtra("listImg");
		activityInfoTopAdapter = new ImgDialogAdapter(this, this, list, imgArrayList);
		activity_info_viewpage.setAdapter(activityInfoTopAdapter);
	}
}
