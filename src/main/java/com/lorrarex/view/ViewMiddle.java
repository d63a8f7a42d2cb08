/*
 * Builds a two-list area picker in which each left entry is a key into a map of string arrays that
 * the right list shows. The constructor fills the map from resources and starts on the 附近
 * distances. A left click stores its key in city and rebuilds the right list. A right click hands
 * the tapped string to the listener. show and hide do nothing when the filter bar calls them.
 */
package com.lorrarex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The area pane. The left list is 附近 plus the city of the province; the right list holds the
 * distances for 附近, otherwise the districts of the chosen city.
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {
	private static final String NEARBY = "附近";

	private ListView rightList;
	private String[] cities;
	private HashMap<String, String[]> areas = new HashMap<String, String[]>();
	private String city = NEARBY;
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, String province) {
		super(context);
		setBackgroundColor(Color.WHITE);
		Resources res = getResources();
		ArrayList<String> left = new ArrayList<String>();
		left.add(NEARBY);
		areas.put(NEARBY, res.getStringArray(R.array.distances));
		String[] names = res.getStringArray(R.array.city_names);
		TypedArray districts = res.obtainTypedArray(R.array.city_districts);
		// city_names and city_districts are parallel: entry i of the typed array is the resource
		// id of names[i]'s district array. Only names equal to province are kept, so a province
		// that matches one entry gives a left list of two.
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(province)) {
				left.add(names[i]);
				areas.put(names[i], res.getStringArray(districts.getResourceId(i, 0)));
			}
		}
		// The typed array is recycled as soon as all its ids have been read.
		districts.recycle();
		cities = left.toArray(new String[left.size()]);

		ListView leftList = new ListView(context);
		rightList = new ListView(context);
		addView(leftList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextAdapter leftAdapter = newAdapter(cities);
		// The row is marked without a notify, which matches city's starting value 附近 at position
		// 0.
		leftAdapter.setSelectedPositionNoNotify(0);
		leftAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				city = cities[position];
				showAreas();
			}
		});
		leftList.setAdapter(leftAdapter);
		showAreas();
	}

	private void showAreas() {
		final String[] items = areas.get(city);
		// Each call makes a fresh adapter, and its click listener captures that call's items, so
		// positions index the array that is on screen.
		TextAdapter adapter = newAdapter(items);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(items[position]);
				}
			}
		});
		rightList.setAdapter(adapter);
	}

	private TextAdapter newAdapter(String[] items) {
		TextAdapter adapter = new TextAdapter(getContext(), items,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_off);
		adapter.setTextSize(17);
		return adapter;
	}

	/** The chosen left item: 附近 or a city. */
	public String getCity() {
		return city;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
