/*
 * Shows one row per shop from a saved search result, reading the JSON kept by LorraRexData instead
 * of the list passed in; that list only sets how many rows there are. The constructor parses the
 * stored result once and keeps its "data" array. getView reads the entry at each position for the
 * shop name, the logo and the number of activities. Tapping a row copies the shop's fields and
 * those of its first activity into one adapter-wide HashMap, then opens ActivityInfoActivity with
 * it. Position indexes both the list and the data array, so the two must line up.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.user.ActivityInfoActivity;
import com.lorrarex.util.LorraRexData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeiDaHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * One map shared by every row's click listener. Each tap overwrites the same keys before the
	 * map goes into the Intent, so it holds the values of the last row tapped.
	 */
	private HashMap<String, Object> map;
	private LorraRexData lorraRexData;
	/**
	 * Raw result text from LorraRexData. It is parsed into results, and datas is that object's
	 * "data" array, one JSON object per row with "shop" and "activityList".
	 */
	private String Result;

	JSONObject results;
	JSONArray datas;

	public LeiDaHistoryAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		 lorraRexData = new LorraRexData(context);
		Result = lorraRexData.getResult();
		map = new HashMap<String, Object>();
		// The text is parsed once, at construction, so rows show the result stored at that moment;
		// a later saved result needs a new adapter.
		results = JSON.parseObject(Result);
		datas = results.getJSONArray("data");
	}

	@Override
	public int getCount() {
		// The count comes from list, but row content comes from datas, so list must not hold more
		// entries than datas or getView indexes past the array's end.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Falls back to the boxed position when list is null.
		return list != null ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgLoad load = ImgLoad.getInstance();
		ViewHoder mHoder = null;
		if (null == mHoder) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.leida_history_item, null);
			mHoder.leida_history_item_title = (TextView) convertView.findViewById(R.id.leida_history_item_title);
			mHoder.leida_history_huodong_number = (TextView) convertView.findViewById(R.id.leida_history_huodong_number);
			mHoder.leida_history_people_number = (TextView) convertView.findViewById(R.id.leida_history_people_number);
			mHoder.rl_leida = (RelativeLayout) convertView.findViewById(R.id.rl_leida);
			mHoder.leida_history_item_head = (ImageView) convertView.findViewById(R.id.leida_history_item_head);
			
			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}

		// Each entry needs a "shop" object with shopName and shopLogo and an "activityList" array.
		// The badge below shows that array's size: an entry with three activities shows "3".
		JSONObject obj0 = (JSONObject) datas.get(position);
		JSONArray activityList = obj0.getJSONArray("activityList");
		JSONObject shop = obj0.getJSONObject("shop");
		String shopName = shop.getString("shopName");
		String shopLogo = shop.getString("shopLogo");

		mHoder.leida_history_item_title.setText(shopName);
		
		// A null or empty logo shows a fixed drawable from the navigation SDK and starts no
		// download.
		if (shopLogo == null || shopLogo.equals("")) {
			mHoder.leida_history_item_head.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
		} else {
			// The logo URL becomes the image view's tag, then a task for it is queued on the
			// shared ImgLoad singleton and the queue is started.
			mHoder.leida_history_item_head.setTag(shopLogo);
			load.addTask(shopLogo, mHoder.leida_history_item_head);
			load.doTask();
		}
		
		mHoder.leida_history_huodong_number.setText(String.valueOf(activityList.size()));

		mHoder.rl_leida.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener re-reads datas at the captured position instead of reusing the
				// values bound above, so it works on the same entry the row was drawn from.
				JSONObject obj0 = (JSONObject) datas.get(position);
				JSONObject shop = obj0.getJSONObject("shop");
				JSONArray activityList = obj0.getJSONArray("activityList");
		
				
				map.put("sid", shop.get("sid"));
                map.put("shopname",shop.get("shopName"));
                map.put("contactTelephone",shop.get("contactTelephone"));
                map.put("shopAddress",shop.get("shopAddress"));
                map.put("businesslimitdate",shop.get("businesslimitdate"));
                map.put("starttimeAm",shop.get("starttimeAm"));
                map.put("starttimePm",shop.get("starttimePm"));
                map.put("endtimeAm",shop.get("endtimeAm"));
                map.put("endtimePm",shop.get("endtimePm"));
                map.put("shopImg1",shop.get("img1"));
                map.put("shopImg2",shop.get("img2"));
                map.put("shopImg3",shop.get("img3"));
                
				// Only the first activity is copied, and each of its values goes through
				// toString(), so activityList needs at least one entry with every listed key
				// non-null. Some keys are renamed for the receiver: mediatimes becomes voiceTime,
				// videoimg becomes videoImg and activityid becomes activity.activityid. Shop
				// values above are stored as they are, without toString().
				map.put("img1", activityList.getJSONObject(0).get("img1").toString());
				map.put("img2", activityList.getJSONObject(0).get("img2").toString());
				map.put("img3", activityList.getJSONObject(0).get("img3").toString());
				map.put("img4", activityList.getJSONObject(0).get("img4").toString());
				map.put("img5", activityList.getJSONObject(0).get("img5").toString());
				map.put("img6", activityList.getJSONObject(0).get("img6").toString());
				map.put("img7", activityList.getJSONObject(0).get("img7").toString());
				map.put("img8", activityList.getJSONObject(0).get("img8").toString());
				map.put("img9", activityList.getJSONObject(0).get("img9").toString());
				map.put("totalNumber", activityList.getJSONObject(0).get("totalNumber").toString());
				map.put("voiceTime", activityList.getJSONObject(0).get("mediatimes").toString());
				map.put("content", activityList.getJSONObject(0).get("content").toString());
				map.put("feeSeatnumber", activityList.getJSONObject(0).get("feeSeatnumber").toString());
				map.put("isUseCard", activityList.getJSONObject(0).get("isUseCard").toString());
				map.put("actStarttime", activityList.getJSONObject(0).get("actStarttime").toString());
				map.put("actEndtime", activityList.getJSONObject(0).get("actEndtime").toString());
				map.put("audio", activityList.getJSONObject(0).get("audio").toString());
				map.put("video", activityList.getJSONObject(0).get("video").toString());
				map.put("activityposttype", activityList.getJSONObject(0).get("activityposttype").toString());
				map.put("videoImg",activityList.getJSONObject(0).get("videoimg").toString());
				map.put("activity.activityid", activityList.getJSONObject(0).get("activityid").toString());
				map.put("shop.sid", shop.get("sid"));
				map.put("totalFee", activityList.getJSONObject(0).get("totalFee").toString());
				map.put("occUserNumber", activityList.getJSONObject(0).get("occUserNumber").toString());

				Intent intent = new Intent();
				intent.setClass(context, ActivityInfoActivity.class);
				// The map goes in as a Serializable extra under "countActivity", which is why the
				// field is typed as HashMap.
				intent.putExtra("countActivity", map);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Keeps the row's views together and is stored as the row's tag.
	 */
	class ViewHoder {
		private TextView leida_history_item_title;
		private ImageView leida_history_item_head;
		private TextView leida_history_huodong_number;
		private TextView leida_history_people_number;
		private RelativeLayout rl_leida;
	}

}
