/*
 * Shows four collapsible groups of labels loaded from a server and records the labels the user
 * taps in each group. onCreate binds the views, starts a background fetch when a network is
 * available, then installs the header and grid listeners. The async task parses the JSON reply
 * into four lists, one per group. Tapping a header filters its group's list by ulclass, fills that
 * grid and rotates its arrow. Tapping a grid cell appends that cell's map to the group's result
 * list, and the fourth grid locks after two picks.
 */
package com.lorrarex.tabactivity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class ActivityTabActivity3 extends Activity {

	/**
	 * Duration of the arrow rotation in milliseconds, as RotateAnimation.setDuration expects.
	 */
	private final int ROTATE_ANIM_DURATION = 180;
	private GridViewAdapter adapter;
	private RotateAnimation mRotateDownAnim;
	private ImageView type_imageView_title_slide;
	private TextView type_textView_title_name;
	
	private LinearLayout Tabmactivity_cuisine,Tabmactivity_taste,Tabmactivity_circle,Tabmactivity_Life_theme;
	private TextView Tabactivity_tv_cuisine,Tabactivity_tv_taste,Tabactivity_tv_circle,Tabactivity_tv_Life_theme;
	private MyGridView gridview_cuisine,gridview_taste,gridview_circle,gridview_Life_theme;
	private ImageView tab_img_01,tab_img_02,tab_img_03,tab_img_04;
	
	private RelativeLayout rl_title;
	private TextView title_right_click;
	private LorraRexData lorraRexData;
	
	/**
	 * Filled by onPostExecute: tab_List from "菜系", tab_List1 from "口味偏好", tab_List2 from "职业圈" and
	 * tab_List3 from "爱好". Each header filters one of these lists.
	 */
	private List<Map<String, Object>> tab_List,tab_List1,tab_List2,tab_List3;
	
	private final String TAG ="ActivityTabActivity.this";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_dialog);
		lorraRexData = new LorraRexData(this);
		// initView must run before the two listener methods, because they dereference the view
		// fields it assigns. initData only starts the fetch, so the listeners are live before any
		// data arrives.
		initView();
		initData();
		initViewlistener();
		setGridViewListener();
	}
	
	@SuppressWarnings("deprecation")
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
		
		// Turns from 0 to 90 degrees about the view's centre (0.5 of its own width and height).
		// fillAfter keeps the arrow at 90 degrees until clearAnimation resets it. The same
		// instance is shared by all four arrow images.
		mRotateDownAnim = new RotateAnimation(0, 90 , RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		
		// Starting with empty lists means a header tapped before the fetch completes shows an
		// empty grid rather than failing on null.
		tab_List = new ArrayList<Map<String,Object>>();
		tab_List1 = new ArrayList<Map<String,Object>>();
		tab_List2 = new ArrayList<Map<String,Object>>();
		tab_List3 = new ArrayList<Map<String,Object>>();
		
	}

	private void initData() {
		// With no connection only a toast is shown, nothing retries, and the four lists stay
		// empty.
		if (NetworkMyHelper.isNetworkConnected(this)) {
			// The empty-string argument is ignored by doInBackground.
			new GetLorraRexTabAsyncTask().execute("");
		} else {
			Util.showMessage(this, "网络异常！请检查网络");
		}
	}

	private void initViewlistener() {
		
		Tabmactivity_cuisine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown is false while the grid is GONE, so each tap toggles between expanding
				// and collapsing.
				if (!gridview_cuisine.isShown()) {
					gridview_cuisine.setVisibility(View.VISIBLE);
					tab_img_01.startAnimation(mRotateDownAnim);
					//将ulclass值为1的数据赋值给list01集合
					list01 = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> map : tab_List) {
						if (map.get("ulclass").toString().equals("1")) {
							list01.add(map);
						}
					}
					gridview_cuisine.setAdapter(new GridViewAdapter(ActivityTabActivity3.this, list01));
				} else {
					gridview_cuisine.setVisibility(View.GONE);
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
					//将ulclass值为2的数据赋值给list02集合
					list02 = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> map : tab_List1) {
						if (map.get("ulclass").toString().equals("2")) {
							list02.add(map);
						}
					}
					gridview_taste.setAdapter(new GridViewAdapter(ActivityTabActivity3.this, list02));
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
					//将ulclass值为3的数据赋值给list03集合
					list03 = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> map : tab_List2) {
						if (map.get("ulclass").toString().equals("3")) {
							list03.add(map);
						}
					}
					gridview_circle.setAdapter(new GridViewAdapter(ActivityTabActivity3.this, list03));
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
					//将ulclass值为4的数据赋值给list04集合
					list04 = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> map : tab_List3) {
						if (map.get("ulclass").toString().equals("4")) {
							list04.add(map);
						}
					}
					// Only this fourth adapter is kept in a field; the other three are created and
					// handed straight to their grids.
					adapter = new GridViewAdapter(ActivityTabActivity3.this, list04);
					gridview_Life_theme.setAdapter(adapter);
				} else {
					tab_img_04.clearAnimation();
					gridview_Life_theme.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * The lists each grid currently displays. Item-click positions are looked up in them, so they
	 * must stay the same lists that were given to the adapters.
	 */
	List<Map<String, Object>> list01,list02,list03,list04;
	List<Map<String, Object>> result_list,result_list1,result_list2,result_list3;
	
	private void setGridViewListener() {
		// Created once per activity. Each tap appends, so tapping the same cell twice adds the
		// same map twice.
		result_list = new ArrayList<Map<String, Object>>();
		result_list1 = new ArrayList<Map<String, Object>>();
		result_list2 = new ArrayList<Map<String, Object>>();
		result_list3 = new ArrayList<Map<String, Object>>();
		gridview_cuisine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				result_list.add(list01.get(position));
			}
		});
		gridview_taste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				result_list1.add(list02.get(position));
			}
		});
		gridview_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				result_list2.add(list03.get(position));
			}
		});
		gridview_Life_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped cell with a background drawable.
				view.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
				result_list3.add(list04.get(position));
				// The first pick makes the size 1 and the second makes it 2, which disables the
				// grid and shows a message that at most two may be chosen.
				if (result_list3.size()==2) {
					gridview_Life_theme.setEnabled(false);
					gridview_Life_theme.setClickable(false);
					gridview_Life_theme.setFocusable(false);
					Util.showMessage(ActivityTabActivity3.this, "最多只能选择两个");
				}
			}
		});
		
	}

	/**
	 * doInBackground runs off the UI thread for the network call. onPostExecute runs on the UI
	 * thread, so it can show toasts and replace the list fields.
	 */
	private class GetLorraRexTabAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.loadStringFromURL("userlabel/queryall");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i(TAG, "======="+result);
			// A null reply is only logged, with no message to the user.
			if (null != result) {
				// Top-level keys expected in the reply, one per label group.
				String[] furstKeyNames = { "爱好", "菜系", "口味偏好", "职业圈" };
				Map<String, Object> furstMap = JsonHelper.jsonStringToMap(result, furstKeyNames, null);
				if (null != furstMap) {
					if (furstMap.size() > 0) {
						// Each group's entries become maps with these five keys. The header
						// listeners read ulclass from them.
						String[] twoKeyNames = { "ulid", "ulname", "ulclass","ulclassname", "status" };
						tab_List = JsonHelper.jsonStringToList(furstMap.get("菜系").toString(), twoKeyNames, null);
						tab_List1 = JsonHelper.jsonStringToList(furstMap.get("口味偏好").toString(),twoKeyNames, null);
						tab_List2 = JsonHelper.jsonStringToList(furstMap.get("职业圈").toString(),twoKeyNames, null);
						// The "爱好" group feeds tab_List3, which is the list behind the fourth
						// header and its two-pick grid.
						tab_List3 = JsonHelper.jsonStringToList(furstMap.get("爱好").toString(), twoKeyNames, null);
					} else {
						// A parsed but empty top-level map is reported the same way as a failed
						// parse.
						Util.showMessage(ActivityTabActivity3.this, "获取失败！");
					}
				} else {
					Util.showMessage(ActivityTabActivity3.this, "获取失败！");
				}

			}
		}


	}

}
