/*
 * Displays label chips in a grid, using each item's "ulname" as the text. Any label whose "ulid"
 * matches one in the list loaded from TakeList is drawn with white text and a highlight drawable.
 * Each constructor call stores the new adapter in a static field, so getInstance returns the most
 * recently created one. tab_keep joins the ulids of a selection with commas and uploads them with
 * the ticket to "info/savelabels". It then sets result code 11 on the activity, carrying the list
 * loaded at construction.
 */
package com.lorrarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lidroid.xutils.http.RequestParams;
import com.lorrarex.bean.Tab_List;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.TakeList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
	/**
	 * Every constructor call replaces this, so it always points to the latest adapter, or null
	 * before the first one is built.
	 */
	static GridViewAdapter mInstance = null;
	/**
	 * Position recorded by setSeclection. -1 means nothing has been chosen.
	 */
	private int clickTemp = -1;
	int index = 1;
	Tab_List tab = new Tab_List();
	private List<Map<String, Object>> list;
	private Activity activity;
	private LorraRexData lorraRexData;
	String label = null;
	String labelId = null;
	TakeList getMap;
	List<Map<String, Object>> result_list = new ArrayList<Map<String, Object>>();
	Map<String, Object> map = new HashMap<String, Object>();

	public GridViewAdapter(Activity activity, List<Map<String, Object>> list) {
		this.activity = activity;
		this.list = list;
		lorraRexData = new LorraRexData(activity);
		getMap = new TakeList(activity);
		// If TakeList returns null, result_list stays an empty ArrayList and no chip is
		// highlighted.
		if (getMap.getList() != null) {
			result_list = getMap.getList();
			Log.i("map---------------", map.toString());
		}

		mInstance = this;
	}

	public static GridViewAdapter getInstance() {
		return mInstance;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.gridview_lable, null);
		TextView btn = (TextView) view.findViewById(R.id.item_tv_lable);
		if (list.size() > 0) {
			btn.setText(list.get(position).get("ulname").toString() + "");
			if (result_list != null && result_list.size() > 0) {
				for (Map<String, Object> tab_mapMap : result_list) {
					// The ids are compared as strings, so "7" matches only "7". A row with several
					// matches just sets the same highlight again.
					if ((tab_mapMap.get("ulid").toString()).equals(list
							.get(position).get("ulid").toString())
							|| tab_mapMap.get("ulid").toString() == list
									.get(position).get("ulid").toString()) {
						btn.setTextColor(Color.WHITE);
						btn.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
					}
				}

				return view;
			}

		} else {
			btn.setText("");
		}
		return view;

	}

	public void tab_keep(List<Map<String, Object>> selectedList) {
		StringBuilder sb = new StringBuilder();
		RequestParams params = new RequestParams();
		params.addBodyParameter("ticket", lorraRexData.getTicket() + "");
		for (Map<String, Object> map : selectedList) {
			// Each ulid is followed by a comma, so ulids 3 and 7 give "3,7,". The trim below turns
			// that into "3,7", and an empty selection sends "".
			sb.append(map.get("ulid").toString() + ",");
			Log.i("ulids===========", map.get("ulid").toString() + "");
		}
		// 去掉末尾多余的逗号
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		params.addBodyParameter("ulids", sb.toString());
		Log.i("ulids===============", sb.toString());
		HttpURLConnHelper.uploadMethod(params, "info/savelabels", activity);
		Intent intent = new Intent();
		// The result carries result_list, the list read from TakeList in the constructor, rather
		// than selectedList. The caller receives it with result code 11.
		intent.putExtra("tab_resultlist", (Serializable) result_list);
		activity.setResult(11, intent);
	}

}
