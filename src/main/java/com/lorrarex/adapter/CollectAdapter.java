/*
 * Backs a list of the user's saved shops. The constructor parses the "data" entry of a response
 * map into a list of per-shop maps with a fixed key set. getView inflates a new row on every call
 * and fills in the logo, three images, name, category text and heart icon. It also attaches a
 * click handler that opens StroeInfoActivity with that row's shop fields. The fields hashMap and
 * sid are shared scratch state that every getView call overwrites, so each click handler gets its
 * own copy of the fields taken at bind time.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.user.StroeInfoActivity;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.JudgeNetIsConnectedReceiver;
import com.lorrarex.view.CircularImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	private String[] firstKeyNames;
	/**
	 * Scratch map that every bound row rewrites. Only copies of it leave the adapter.
	 */
	private HashMap<String, Object> hashMap;
	private Map<String, Object> map;
	/**
	 * Holds the sid of the row bound most recently, not the row that is clicked.
	 */
	private String sid;

	public CollectAdapter(Context context, Map<String, Object> map) {
		this.context = context;
		this.map = map;
		hashMap = new HashMap<String, Object>();
		// getView reads only these keys from each shop map, so any key it uses must be listed
		// here.
		firstKeyNames = new String[] { "businesslimitdate", "shopAddress",
				"starttimeAm", "starttimePm", "endtimeAm", "endtimePm", "sid",
				"contactTelephone", "shopName", "shopLogo", "img1", "img2",
				"img3", "collectnum", "shopclassname" };
		// The incoming map must have a "data" entry, because toString is called on it directly.
		list = JsonHelper.jsonStringToList(map.get("data").toString(),
				firstKeyNames, null);
	}

	@Override
	public int getCount() {
		// Returns the parsed list's size. An empty list gives 0 rows.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// If a list entry is null, the position is returned as a boxed Integer instead of the map.
		return list.get(position) != null ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		// A new holder and a new inflated view are created on every call. convertView is never
		// reused, so the tag set at the end is not read back here.
		viewHoder = new ViewHoder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.collect_item_resource, null);
		viewHoder.ll_shoucang = (LinearLayout) convertView
				.findViewById(R.id.ll_shoucang);
		viewHoder.activity_shoucang_logo = (CircularImage) convertView
				.findViewById(R.id.activity_shoucang_logo);
		viewHoder.activity_shoucang_img1 = (ImageView) convertView
				.findViewById(R.id.activity_shoucang_img1);
		viewHoder.activity_shoucang_img2 = (ImageView) convertView
				.findViewById(R.id.activity_shoucang_img2);
		viewHoder.activity_shoucang_img3 = (ImageView) convertView
				.findViewById(R.id.activity_shoucang_img3);
		viewHoder.activity_shoucang_stroe_name = (TextView) convertView
				.findViewById(R.id.activity_shoucang_stroe_name);
		viewHoder.activity_shoucang_dianzan = (ImageView) convertView
				.findViewById(R.id.activity_shoucang_dianzan);
		viewHoder.activity_shoucang_activity_info = (TextView) convertView
				.findViewById(R.id.activity_shoucang_activity_info);
		viewHoder.activity_shoucang_juli_right = (TextView) convertView
				.findViewById(R.id.activity_shoucang_juli_right);

		// If the list is empty, no fields are bound, and the click handler below carries a copy of
		// whatever hashMap last held.
		if (list != null && list.size() > 0) {
			String shopLogo = list.get(position).get("shopLogo").toString();
			sid = list.get(position).get("sid").toString();
			String shopAddress = list.get(position).get("shopAddress")
					.toString();
			String contactTelephone = list.get(position)
					.get("contactTelephone").toString();
			String img1 = list.get(position).get("img1").toString();
			String starttimeAm = list.get(position).get("starttimeAm")
					.toString();
			String starttimePm = list.get(position).get("starttimePm")
					.toString();
			String endtimeAm = list.get(position).get("endtimeAm").toString();
			String endtimePm = list.get(position).get("endtimePm").toString();
			String img2 = list.get(position).get("img2").toString();
			String img3 = list.get(position).get("img3").toString();
			String shopName = list.get(position).get("shopName").toString();
			String content = list.get(position).get("shopclassname").toString();
			String businesslimitdate = list.get(position)
					.get("businesslimitdate").toString();

			// Only ten fields are copied for the detail screen. The image URLs, collectnum and
			// shopclassname are not passed on.
			hashMap.put("shopLogo", shopLogo);
			hashMap.put("shopName", shopName);
			hashMap.put("businesslimitdate", businesslimitdate);
			hashMap.put("sid", sid);
			hashMap.put("shopAddress", shopAddress);
			hashMap.put("contactTelephone", contactTelephone);
			hashMap.put("starttimeAm", starttimeAm);
			hashMap.put("starttimePm", starttimePm);
			hashMap.put("endtimeAm", endtimeAm);
			hashMap.put("endtimePm", endtimePm);

			// For an empty logo URL, setImagview is called with "". Online, that leaves the view
			// unchanged; offline, it shows the placeholder.
			if ((shopLogo != null) && !(shopLogo.equals(""))) {
				setImagview(context, viewHoder.activity_shoucang_logo, list
						.get(position).get("shopLogo").toString());
			} else {
				setImagview(context, viewHoder.activity_shoucang_logo, "");
			}

			if (!(img1.equals("")) && (img1 != null)) {
				setImagview(context, viewHoder.activity_shoucang_img1, list
						.get(position).get("img1").toString());
			} else {
				setImagview(context, viewHoder.activity_shoucang_img1, "");
			}

			if (!(img2.equals("")) && (img2 != null)) {
				setImagview(context, viewHoder.activity_shoucang_img2, list
						.get(position).get("img2").toString());
			} else {
				setImagview(context, viewHoder.activity_shoucang_img2, "");
			}
			if (!(img3.equals("")) && (img3 != null)) {
				setImagview(context, viewHoder.activity_shoucang_img3, list
						.get(position).get("img3").toString());
			} else {
				setImagview(context, viewHoder.activity_shoucang_img3, "");
			}

			if ((shopName != null) && !(shopName.equals(""))) {
				viewHoder.activity_shoucang_stroe_name.setText(list
						.get(position).get("shopName").toString());
			} else {
				viewHoder.activity_shoucang_stroe_name.setText("");
			}

			// An empty category falls back to a fixed placeholder sentence.
			if ((content != null) && !(content.equals(""))) {
				viewHoder.activity_shoucang_activity_info.setText(list
						.get(position).get("shopclassname").toString());
			} else {
				viewHoder.activity_shoucang_activity_info.setText("这家伙很懒，什么也没写......");
			}

			// 如果请求回来的是收藏状态 则点亮红心
			if (!(list.get(position).get("collectnum").toString().equals(""))
					&& (list.get(position).get("collectnum").toString() != null)) {
				// Any non-empty collectnum lights the heart, so "0" does as well. An empty value
				// keeps the layout's default icon.
				viewHoder.activity_shoucang_dianzan
						.setBackgroundResource(R.drawable.xin23x);
			}

		}
		// 每一项保留自己的店铺信息，避免点击时拿到最后一项的数据
		final HashMap<String, Object> itemMap = new HashMap<String, Object>(hashMap);
		// The shop's copied fields travel to StroeInfoActivity under the extra key
		// "collectAdapter".
		viewHoder.ll_shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent is built with the application context but started through the
				// adapter's own context.
				Intent intent = new Intent(context.getApplicationContext(),
						StroeInfoActivity.class);
				intent.putExtra("collectAdapter", itemMap);
				context.startActivity(intent);
			}
		});
		convertView.setTag(viewHoder);

		return convertView;
	}

	/**
	 * When online with a non-empty URL, tags the view with the URL and queues the load. When
	 * online with an empty URL, it does nothing. When offline, it shows the placeholder drawable
	 * whatever URL is given.
	 */
	public void setImagview(Context context, ImageView imageview,
			String url_images) {
		if (JudgeNetIsConnectedReceiver.judgeNetIsConnected(context)) {
			ImgLoad img = ImgLoad.getInstance();
			if ((url_images != null) && !"".equals(url_images)) {
				imageview.setTag(url_images);
				img.addTask(url_images, imageview);
				img.doTask();
			}
		} else {
			imageview.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
		}
	}

	/**
	 * Holds the row's views for a single getView call. activity_shoucang_juli_right is looked up
	 * but never given content.
	 */
	class ViewHoder {
		private LinearLayout ll_shoucang;
		private CircularImage activity_shoucang_logo;
		private ImageView activity_shoucang_img1;
		private ImageView activity_shoucang_img2;
		private ImageView activity_shoucang_img3;
		private TextView activity_shoucang_stroe_name;
		private ImageView activity_shoucang_dianzan;
		private TextView activity_shoucang_activity_info;
		private TextView activity_shoucang_juli_right;
	}

}
