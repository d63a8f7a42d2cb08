/*
 * Binds a list of maps to grid cells inflated from gridview_lable, reusing a recycled cell when
 * one is passed in.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;

import java.util.List;
import java.util.Map;

/**
 * The Me tab's label grid, showing each label's "ulname".
 */
public class MeGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public MeGridViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the layout_* attributes on the inflated root are ignored; the
			// grid applies its own layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_lable, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_tv_lable);
		// Appending "" turns a missing "ulname" into the text "null" instead of throwing.
		tv.setText(list.get(position).get("ulname") + "");
		return convertView;
	}
}
