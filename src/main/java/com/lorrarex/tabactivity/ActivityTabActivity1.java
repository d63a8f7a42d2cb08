/*
 * Shows four collapsible tag sections (cuisine, taste, circle, life theme) and records the tags
 * the user taps in each one. onCreate binds the views, starts a background fetch of all tags, and
 * then installs the header and grid listeners. When the fetch returns, its category lists replace
 * the empty lists made in initView. Tapping a header toggles its grid and rebuilds that grid's
 * list from the category list. Tapping a grid item appends that entry to the section's result
 * list, and the taste section is capped at two picks.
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

/* 编辑标签 */
public class ActivityTabActivity1 extends Activity {
	/**
	 * Duration of the arrow rotation, in milliseconds.
	 */
	private final int ROTATE_ANIM_DURATION = 180;
	private LinearLayout Tabmactivity_cuisine, Tabmactivity_taste,
			Tabmactivity_circle, Tabmactivity_Life_theme;
	private MyGridView gridview_cuisine, gridview_taste, gridview_circle,
			gridview_Life_theme;
	private TextView Tabactivity_tv_cuisine, Tabactivity_tv_taste,
			Tabactivity_tv_circle, Tabactivity_tv_Life_theme;
	private ImageView tab_img_01, tab_img_02, tab_img_03, tab_img_04;
	/**
	 * A single instance serves all four header arrows; fillAfter keeps an arrow at 90 degrees
	 * until clearAnimation resets it.
	 */
	private RotateAnimation mRotateDownAnim;
	/**
	 * Rebuilt each time a section opens and passed to that grid's adapter, so an item-click
	 * position indexes the same order the grid shows.
	 */
	List<Map<String, Object>> list01, list02, list03, list04;
	private List<Map<String, Object>> tab_List, tab_List1, tab_List2,
			tab_List3;
	private GridViewAdapter adapter;
	private LorraRexData lorraRexData;
	private ImageView type_imageView_title_slide;
	private RelativeLayout rl_title;
	private TextView type_textView_title_name, title_right_click;
	private final String TAG = "ActivityTabActivity.this";
	/**
	 * Accumulate the tapped entries per section and are created in setGridViewListener; they are
	 * never cleared here.
	 */
	List<Map<String, Object>> result_list, result_list1, result_list2,
			result_list3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_dialog);
		lorraRexData = new LorraRexData(this);
		// initView must run first, because the later steps use the bound views and the tab lists
		// it creates.
		initView();
		initData();
		initViewlistener();
		// 设置gridview的监听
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

		// Rotates from 0 to 90 degrees around the view's own centre (pivot 0.5, 0.5 relative to
		// self).
		mRotateDownAnim = new RotateAnimation(0, 90,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		// These stay empty until GetLorraRexTabAsyncTask returns, so a section opened earlier shows
		// an empty grid rather than failing.
		tab_List = new ArrayList<Map<String, Object>>();
		tab_List1 = new ArrayList<Map<String, Object>>();
		tab_List2 = new ArrayList<Map<String, Object>>();
		tab_List3 = new ArrayList<Map<String, Object>>();
	}

	private void initData() {
		// Without a connection only a message is shown, the fetch never starts, and every section
		// stays empty.
		if (NetworkMyHelper.isNetworkConnected(ActivityTabActivity1.this)) {
			new GetLorraRexTabAsyncTask().execute("");
		} else {
			Util.showMessage(ActivityTabActivity1.this, "网络异常！请检查网络");
		}
	}

	private void initViewlistener() {
		Tabmactivity_cuisine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// isShown is false while the grid is GONE, so this branch opens the section; each
				// opening builds a fresh list and adapter from the current tab_List.
				if (!gridview_cuisine.isShown()) {

					gridview_cuisine.setVisibility(View.VISIBLE);
					tab_img_01.startAnimation(mRotateDownAnim);
					list01 = new ArrayList<Map<String, Object>>();
					// Keeps only entries whose ulclass is "1": an entry with ulclass "1" is added
					// and one with "2" is skipped. Every entry must carry an ulclass value for the
					// toString call.
					for (Map<String, Object> temp : tab_List) {

						if (temp.get("ulclass").toString().equals("1")) {

							list01.add(temp);
						}
					}

					gridview_cuisine.setAdapter(new GridViewAdapter(
							ActivityTabActivity1.this, list01));

				} else {
					// Collapsing hides the grid, and clearAnimation returns the arrow to its
					// unrotated position.
					gridview_cuisine.setVisibility(View.GONE);
					tab_img_01.clearAnimation();
				}

			}
		});
		Tabmactivity_taste.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!gridview_taste.isShown()) {
					gridview_taste.setVisibility(View.VISIBLE);
					tab_img_02.startAnimation(mRotateDownAnim);

					list02 = new ArrayList<Map<String, Object>>();
					// Same filter as the cuisine section, but applied to the taste list with class
					// "2".
					for (Map<String, Object> temp : tab_List1) {

						if (temp.get("ulclass").toString().equals("2")) {

							list02.add(temp);
						}

					}
					// Unlike the other sections, the taste adapter is also kept in the adapter
					// field.
					adapter = new GridViewAdapter(ActivityTabActivity1.this,
							list02);
					gridview_taste.setAdapter(adapter);

				} else {
					gridview_taste.setVisibility(View.GONE);
					tab_img_02.clearAnimation();
				}

			}
		});
		Tabmactivity_circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!gridview_circle.isShown()) {
					gridview_circle.setVisibility(View.VISIBLE);
					tab_img_03.startAnimation(mRotateDownAnim);
					list03 = new ArrayList<Map<String, Object>>();
					// Filters the circle list for class "3".
					for (Map<String, Object> temp : tab_List2) {

						if (temp.get("ulclass").toString().equals("3")) {

							list03.add(temp);
						}

					}
					gridview_circle.setAdapter(new GridViewAdapter(
							ActivityTabActivity1.this, list03));

				} else {

					gridview_circle.setVisibility(View.GONE);
					tab_img_03.clearAnimation();
				}

			}
		});
		Tabmactivity_Life_theme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!gridview_Life_theme.isShown()) {
					gridview_Life_theme.setVisibility(View.VISIBLE);
					tab_img_04.startAnimation(mRotateDownAnim);
					list04 = new ArrayList<Map<String, Object>>();
					// Filters the life-theme list (filled from the hobby key) for class "4".
					for (Map<String, Object> temp : tab_List3) {

						if (temp.get("ulclass").toString().equals("4")) {

							list04.add(temp);
						}
					}
					gridview_Life_theme.setAdapter(new GridViewAdapter(
							ActivityTabActivity1.this, list04));
				} else {
					tab_img_04.clearAnimation();
					gridview_Life_theme.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setGridViewListener() {
		// Fresh lists for each section's picks; each click listener below only appends to them.
		result_list = new ArrayList<Map<String, Object>>();
		result_list1 = new ArrayList<Map<String, Object>>();
		result_list2 = new ArrayList<Map<String, Object>>();
		result_list3 = new ArrayList<Map<String, Object>>();
		gridview_cuisine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes list01, the list this grid was built from, so the section
				// must have been opened first. Tapping the same item twice adds it twice.
				result_list.add(list01.get(position));

			}
		});
		gridview_taste.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped cell so the user can see which tags were chosen.
				view.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
				result_list1.add(list02.get(position));
				// After the second pick the whole taste grid is disabled, so a third entry cannot
				// be added. For example, picks at positions 0 and 3 give size 2, and the message
				// is shown.
				if (result_list1.size() ==2) {
					gridview_taste.setEnabled(false);
					gridview_taste.setClickable(false);
					gridview_taste.setFocusable(false);
					Util.showMessage(ActivityTabActivity1.this, "最多只能选择两个");
				}
			}
		});
		gridview_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Circle picks have no limit.
				result_list2.add(list03.get(position));
			}
		});
		gridview_Life_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Life-theme picks have no limit.
				result_list3.add(list04.get(position));
			}
		});
	}

	// 获取所有标签
	private class GetLorraRexTabAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i(TAG, "=======" + result);
			// A null response is ignored without a message, and the tab lists keep their previous
			// contents.
			if (result != null) {
				// First-level JSON keys; each one holds that category's tag array as a string.
				String[] firstKeyNames = { "爱好", "菜系", "口味偏好", "职业圈" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyNames, null);// 解析
				if (map != null) {
					if (map.size() > 0) {
						// Field names read from each tag object; ulclass is what the section
						// filters compare against.
						String[] twoKeyNames = { "ulid", "ulname", "ulclass",
								"ulclassname", "status" };
						// Key-to-field mapping: cuisine goes to tab_List, taste preference to
						// tab_List1, profession circle to tab_List2, and hobby to tab_List3 (the
						// life-theme section). Each key must be present in the map for the
						// toString call.
						tab_List = JsonHelper.jsonStringToList(map.get("菜系")
								.toString(), twoKeyNames, null);
						tab_List1 = JsonHelper.jsonStringToList(
								map.get("口味偏好").toString(), twoKeyNames, null);
						tab_List2 = JsonHelper.jsonStringToList(map.get("职业圈")
								.toString(), twoKeyNames, null);
						tab_List3 = JsonHelper.jsonStringToList(map.get("爱好")
								.toString(), twoKeyNames, null);
					} else {
						Util.showMessage(ActivityTabActivity1.this, "获取失败！");
					}
				} else {
					Util.showMessage(ActivityTabActivity1.this, "获取失败！");
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread with a relative endpoint path; the returned string is handed
			// to onPostExecute on the UI thread.
			return HttpURLConnHelper.loadStringFromURL("userlabel/queryall");
		}

	}

}
