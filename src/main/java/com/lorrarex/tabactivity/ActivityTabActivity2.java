/*
 * Builds a screen of four collapsible label sections (cuisine, taste, circle, life theme), fills
 * them from one network fetch, and records the labels the user taps. onCreate finds the views,
 * starts a background fetch of all user labels, and wires header and grid click listeners. The
 * fetch's onPostExecute replaces four per-category lists. A header click filters its list by the
 * "ulclass" value and shows it in that section's grid. Item clicks append the tapped entry to a
 * per-section result list. The filtered list0N fields link the header listeners to the item
 * listeners.
 */
package com.lorrarex.tabactivity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.lorrarex.adapter.GridViewAdapter;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityTabActivity2 extends Activity{
	/**
	 * Only assigned by the circle section's header listener; the other sections build adapters
	 * inline.
	 */
	private GridViewAdapter adapter;// 自定义适配器
	private LinearLayout Tabmactivity_cuisine;
	private LinearLayout Tabmactivity_taste;
	private LinearLayout Tabmactivity_circle;
	private LinearLayout Tabmactivity_Life_theme;
	private ImageView tab_img_01;
	private ImageView tab_img_02;
	private ImageView tab_img_03;
	private ImageView tab_img_04;
	private TextView Tabactivity_tv_cuisine;
	private TextView Tabactivity_tv_taste;
	private TextView Tabactivity_tv_circle;
	private TextView Tabactivity_tv_Life_theme;
	private MyGridView gridview_cuisine;
	private MyGridView gridview_taste;
	private MyGridView gridview_circle;
	private MyGridView gridview_Life_theme;
	private RotateAnimation mRotateDownAnim;
	/**
	 * Duration in milliseconds of the 90-degree arrow turn.
	 */
	private final int ROTATE_ANIM_DURATION = 180;
	/**
	 * Raw label entries per category, replaced wholesale when the fetch completes: tab_List holds
	 * cuisine, tab_List1 taste, tab_List2 circle and tab_List3 hobby entries.
	 */
	private List<Map<String, Object>> tab_List;
	private List<Map<String, Object>> tab_List1;
	private List<Map<String, Object>> tab_List2;
	private List<Map<String, Object>> tab_List3;
	private TextView title_right_click;
	private RelativeLayout rl_title;
	private LorraRexData lorraRexData;
	private ImageView type_imageView_title_slide;
	private TextView type_textView_title_name;
	private final String TAG = "ActivityTabActivity.this";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from the navisdk R class, while the views are looked up with ids from
		// another R class.
		setContentView(R.layout.nsdk_layout_dialog);
		lorraRexData = new LorraRexData(this);
		// initView must run first, because the listener setup below dereferences the views and the
		// animation it creates.
		initView();
		initData();
		initViewlistener();
		setGridViewListener();
	}

	private void initView() {
		Tabmactivity_cuisine = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_cuisine);
		Tabmactivity_taste = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_taste);
		Tabmactivity_circle = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_circle);
		Tabmactivity_Life_theme = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_Life_theme);
		gridview_cuisine = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_cuisine);
		gridview_taste = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_taste);
		gridview_circle = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_circle);
		gridview_Life_theme = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_Life_theme);
		tab_img_01 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_01);
		tab_img_02 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_02);
		tab_img_03 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_03);
		tab_img_04 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_04);
		// One animation instance is shared by all four arrow images. It turns each arrow 0 to 90
		// degrees about its own centre.
		mRotateDownAnim = new RotateAnimation(0.0f, 90f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue,
		// pivotYType, pivotYValue)
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		// Keeps the arrow at 90 degrees after the animation ends, so an open section shows a
		// turned arrow until clearAnimation resets it.
		mRotateDownAnim.setFillAfter(true);
		// Starts the lists empty so that a header tapped before the fetch returns shows an empty
		// grid instead of failing on null.
		tab_List = new ArrayList<Map<String, Object>>();
		tab_List1 = new ArrayList<Map<String, Object>>();
		tab_List2 = new ArrayList<Map<String, Object>>();
		tab_List3 = new ArrayList<Map<String, Object>>();

	}

	private void initData() {
		// Without a connection, no fetch is started and the four lists stay empty.
		if (NetworkMyHelper.isNetworkConnected(ActivityTabActivity2.this)) {
			new GetLorraRexTabAsyncTask().execute("");
		}else
		{
			Util.showMessage(ActivityTabActivity2.this,
					"网络异常！请检查网络");
		}
	}

	private void initViewlistener() {
		Tabmactivity_cuisine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown is false when the grid or any ancestor is not visible, so this branch
				// opens a collapsed section and the else branch collapses it.
				if (!gridview_cuisine.isShown()) {
					gridview_cuisine.setVisibility(View.VISIBLE);
					tab_img_01.startAnimation(mRotateDownAnim);
					// The list is rebuilt on every open, so it reflects the latest fetched data.
					// Item positions in the grid index into this same list.
					list01 = new ArrayList<Map<String, Object>>();				
					for (Map<String, Object> map:tab_List) {
						// Each entry must carry "ulclass". For example, a cuisine entry with
						// ulclass "1" is kept, while one with "2" is skipped.
						if (map.get("ulclass").toString().equals("1")) {
							list01.add(map);
						}
					}
					// A fresh adapter is created on each open rather than updating the old one.
					gridview_cuisine.setAdapter(new GridViewAdapter(ActivityTabActivity2.this, list01));
				} else {
					gridview_cuisine.setVisibility(View.GONE);
					// Removing the filled-after animation snaps the arrow back to 0 degrees.
					tab_img_01.clearAnimation();
				}
			}
		});
		Tabmactivity_taste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gridview_taste.isShown()) {
					gridview_taste.setVisibility(View.VISIBLE);
					tab_img_02.startAnimation(mRotateDownAnim);
					list02 = new ArrayList<Map<String, Object>>();
					//取出其中类别为2的数据
					for (Map<String, Object> map:tab_List1) {
						if (map.get("ulclass").toString().equals("2")) {
							list02.add(map);
						}
					}
					gridview_taste.setAdapter(new GridViewAdapter(ActivityTabActivity2.this, list02));
				} else {
					gridview_taste.setVisibility(View.GONE);
					tab_img_02.clearAnimation();
				}
			}
		});
		Tabmactivity_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gridview_circle.isShown()) {
					gridview_circle.setVisibility(View.VISIBLE);
					tab_img_03.startAnimation(mRotateDownAnim);
					list03 = new ArrayList<Map<String, Object>>();
					//取出其中类别为3的数据
					for (Map<String, Object> map:tab_List2) {
						if (map.get("ulclass").toString().equals("3")) {
							list03.add(map);
						}
					}
					adapter = new GridViewAdapter(ActivityTabActivity2.this, list03); 
					gridview_circle.setAdapter(adapter);
				} else {
					gridview_circle.setVisibility(View.GONE);
					tab_img_03.clearAnimation();
				}
			}
		});
		Tabmactivity_Life_theme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gridview_Life_theme.isShown()) {
					gridview_Life_theme.setVisibility(View.VISIBLE);
					tab_img_04.startAnimation(mRotateDownAnim);
					list04 = new ArrayList<Map<String, Object>>();
					//取出其中类别为4的数据
					for (Map<String, Object> map:tab_List3) {
						if (map.get("ulclass").toString().equals("4")) {
							list04.add(map);
						}
					}
					gridview_Life_theme.setAdapter(new GridViewAdapter(ActivityTabActivity2.this, list04));
				}else
				{
					// Same collapse as the other sections, with the arrow reset before hiding the
					// grid.
					tab_img_04.clearAnimation();
					gridview_Life_theme.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Filtered entries currently shown in each section's grid. The item-click listeners read them
	 * by position.
	 */
	List<Map<String, Object>> list01;
	List<Map<String, Object>> list02;
	List<Map<String, Object>> list03;
	List<Map<String, Object>> list04;

	// 点击菜系后保存相应的值
	List<Map<String, Object>> result_list;
	/**
	 * Selections accumulate across taps; tapping the same item twice adds it twice.
	 */
	List<Map<String, Object>> result_list1;
	List<Map<String, Object>> result_list2;
	List<Map<String, Object>> result_list3;

	private void setGridViewListener() {
		// Created fresh here, so any selections are lost if the activity is recreated.
		result_list = new ArrayList<Map<String, Object>>();
		result_list1 = new ArrayList<Map<String, Object>>();
		result_list2 = new ArrayList<Map<String, Object>>();
		result_list3 = new ArrayList<Map<String, Object>>();
		gridview_cuisine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps into list01 because the cuisine adapter was built from that
				// list.
				result_list.add(list01.get(position));

			}
		});
		gridview_taste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				result_list1.add(list02.get(position));
			}
		});
		gridview_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped cell with a background drawable. The mark is on the recycled
				// item view, not on the entry.
				view.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
				result_list2.add(list03.get(position));
				// After the second pick in the circle section, the grid is disabled and a limit
				// message is shown. For example, picks A then B give size 2 and lock the grid.
				if(result_list2.size()==2)
				{
					gridview_circle.setEnabled(false);
					gridview_circle.setClickable(false);
					gridview_circle.setFocusable(false);
					Util.showMessage(ActivityTabActivity2.this, "最多只能选择两个");	
				}
			}
		});

		gridview_Life_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				result_list3.add(list04.get(position));
			}
		});
	}

	// 获取用户标签数据
	private class GetLorraRexTabAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and returns the response body as a string for
			// onPostExecute.
			return HttpURLConnHelper
					.loadStringFromURL("userlabel/queryall");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Logs the raw response; a null result produces no message to the user.
			Log.i(TAG, "======="+result);
			if (result != null) {
				String[] keysOne = { "爱好", "菜系", "口味偏好", "职业圈"};
				// Parses the top-level JSON into a map keyed by the four category names, such as
				// 菜系 for cuisine and 爱好 for hobbies.
				Map<String, Object> map = JsonHelper.jsonStringToMap(result, keysOne,
						null);
				if (map!=null) {
					// An empty parsed map and a null map both show the same failure message.
					if(map.size()>0){
						String[] keysTwo = { "ulid", "ulname", "ulclass", "ulclassname", "status"};
						// Each category's value is converted to a list of maps with the five label
						// fields. Grids already open keep their old filtered list until they are
						// collapsed and reopened.
						tab_List = JsonHelper.jsonStringToList(map.get("菜系").toString(), keysTwo,null);
						tab_List1 = JsonHelper.jsonStringToList(map.get("口味偏好").toString(), keysTwo,null);
						tab_List2 = JsonHelper.jsonStringToList(map.get("职业圈").toString(), keysTwo,null);
						// The hobby (爱好) category feeds the life-theme section, whose header
						// filters on ulclass "4".
						tab_List3 = JsonHelper.jsonStringToList(map.get("爱好").toString(), keysTwo,null);
					} else {
						Util.showMessage(ActivityTabActivity2.this, "获取失败！");
					}
				}else{
					Util.showMessage(ActivityTabActivity2.this, "获取失败！");
				}
			}
		}
	}

}
