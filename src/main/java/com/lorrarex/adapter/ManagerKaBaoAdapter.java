/*
 * Feeds a list view with card-wallet rows, one map per row. getView inflates a fresh
 * kabao_item_resource row on every call and keeps the looked-up child views in a ViewHoder set as
 * the row's tag. It then copies the row map's "endDate", "money" and "requestMoney" values into
 * text views and uses "status" to pick a label and a pair of drawables. The list given to the
 * constructor is kept by reference, so the caller owns its contents and every redraw reads them
 * afresh.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;

import java.util.List;
import java.util.Map;

/**
 * 卡包的Adapter
 * 
 */

public class ManagerKaBaoAdapter extends BaseAdapter {
	/**
	 * Rows to show; each map needs the "endDate", "money", "requestMoney" and "status" keys with
	 * non-null values, since getView calls toString on each of them.
	 */
	private List<Map<String, Object>> list;
	private Context context;
	private LayoutInflater imInflater;

	public ManagerKaBaoAdapter(Context context2, List<Map<String, Object>> list2) {
		this.context = context2;
		this.list = list2;
	}

	@Override
	public int getCount() {
		// An empty list yields zero rows; otherwise the count is the list size.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map, or the boxed position when that entry is null.
		return (list.get(position) != null) ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so an id follows the slot, not the entry, if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		// 每次都重新创建条目视图，不复用 convertView
		if (true) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kabao_item_resource, null);
			mHoder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			mHoder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			mHoder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			mHoder.tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
			mHoder.tv_youxiaoriqi = (TextView) convertView
					.findViewById(R.id.tv_youxiaoriqi);
			mHoder.tv_biaoji = (TextView) convertView.findViewById(R.id.tv_biaoji);
			convertView.setTag(mHoder);

		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}
		// Values pass through toString, so a money value of 50 arrives as "50"; the empty checks
		// below then write an empty string for "".
		String tv_youxiaoriqi = list.get(position).get("endDate").toString();
		String tv_money = list.get(position).get("money").toString();
		String tv_tiaojian = list.get(position).get("requestMoney").toString();
		String tv_biaoji = list.get(position).get("status").toString();
		if (tv_youxiaoriqi != null && !tv_youxiaoriqi.equals("")) {
			mHoder.tv_youxiaoriqi.setText(tv_youxiaoriqi);
		} else {
			mHoder.tv_youxiaoriqi.setText("");
		}
		if (tv_money != null && !tv_money.equals("")) {
			mHoder.tv_money.setText(tv_money);
		} else {
			mHoder.tv_money.setText("");
		}
		if (tv_tiaojian != null && !tv_tiaojian.equals("")) {
			mHoder.tv_tiaojian.setText(tv_tiaojian);
		} else {
			mHoder.tv_tiaojian.setText("");
		}
		// Status is compared as text: "0" gives the unused label with the first pair of drawables,
		// "1" the used label and "2" the expired label, and these two share one background and
		// image. Any other status leaves the label and images as the inflated layout has them.
		if (tv_biaoji.equals(0 + "")) {
			// 未使用
			mHoder.tv_biaoji.setText("未使用");
			mHoder.rl_bg
					.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed_night);
			mHoder.img_bg
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
		} else if (tv_biaoji.equals(1 + "")) {

			// 已使用
			mHoder.tv_biaoji.setText("已使用");
			mHoder.rl_bg
					.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
			mHoder.img_bg
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
		} else if (tv_biaoji.equals(2 + "")) {
			// 已过期
			mHoder.tv_biaoji.setText("已过期");
			mHoder.rl_bg
					.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
			mHoder.img_bg
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row so getView can fill them without another
	 * lookup.
	 */
	class ViewHoder {
		private RelativeLayout rl_bg;
		private ImageView img_bg;
		private TextView tv_money;
		private TextView tv_tiaojian;
		private TextView tv_youxiaoriqi;
		private TextView tv_biaoji;
	}
}
