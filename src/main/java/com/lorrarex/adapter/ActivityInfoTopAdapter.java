/*
 * Builds every page in the constructor. For each url it appends to the caller's list a
 * LinearLayout holding a full-size, centre-cropped ImageView, tags the view with the url and
 * queues it in the shared ImgLoad, then starts all queued loads at once. The pager only adds and
 * removes these prebuilt views by position. The list is kept by reference, so its size at each
 * getCount call is the page count.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrarex.cache.ImgLoad;

import java.util.ArrayList;

/**
 * Image pager: one page per url, each a LinearLayout holding an ImageView, added to pages.
 */
public class ActivityInfoTopAdapter extends PagerAdapter {
	protected ArrayList<LinearLayout> pages;

	public ActivityInfoTopAdapter(Context context, ArrayList<LinearLayout> pages,
			ArrayList<String> urls) {
		this.pages = pages;
		// With null urls the given list is used as it is and no load starts.
		if (urls == null) {
			return;
		}
		ImgLoad imgLoad = ImgLoad.getInstance();
		for (String url : urls) {
			LinearLayout page = new LinearLayout(context);
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.addView(imageView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			pages.add(page);
			// The tag must be set before addTask, because ImgLoad sets a bitmap only on a view
			// whose tag equals its url, even on a cache hit inside addTask.
			imageView.setTag(url);
			imgLoad.addTask(url, imageView);
		}
		// Starts every url queued since the last doTask, including urls that other callers queued.
		imgLoad.doTask();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity is the right test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
