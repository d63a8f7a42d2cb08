/*
 * Shows four grids of user labels (cuisine, taste, professional circle, life theme), lets the user
 * pick up to two distinct labels per grid, and saves the picks. onCreate builds the views, starts
 * a background fetch that fills and binds the grids, then wires the grid taps and the title-bar
 * buttons. Each tap appends the label map both to result_list, the set that is saved, and to its
 * grid's own list, and writes that grid's summary text into LorraRexData. Save joins the picked
 * ulids into a comma list, posts it with the ticket, returns the picks to the caller under result
 * code 11 and closes the screen.
 */
package com.lorrarex.tabactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.lidroid.xutils.http.RequestParams;
import com.lorrarex.adapter.GridViewAdapter;
import com.lorrarex.util.CommitList;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.TakeList;
import com.lorrarex.util.Util;
import com.lorrarex.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTabActivity extends Activity {
	/**
	 * CheckBox inside the most recently tapped grid cell; each handler looks it up again and
	 * recolors its text.
	 */
	private CheckBox lastCheckBox;
	private TextView type_textView_title_name;
	private TextView title_right_click;
	private RelativeLayout rl_titleleft;
	private RelativeLayout rl_titleright;

	private ImageView type_imageView_title_slide;
	private RotateAnimation mRotateDownAnim;
	private LinearLayout Tabmactivity_cuisine;// 菜系
	private LinearLayout Tabmactivity_taste;// 口味
	private LinearLayout Tabmactivity_circle;
	private LinearLayout Tabmactivity_Life_theme;
	private TextView Tabactivity_tv_cuisine;
	private TextView Tabactivity_tv_taste;
	private TextView Tabactivity_tv_circle;
	private TextView Tabactivity_tv_Life_theme;
	private MyGridView gridview_cuisine;// 菜系网格
	private MyGridView gridview_taste;// 口味网格
	private MyGridView gridview_circle;// 职业圈
	private MyGridView gridview_Life_theme;// 生活主题
	private ImageView tab_img_01;
	private ImageView tab_img_02;
	private ImageView tab_img_03;
	private ImageView tab_img_04;
	/**
	 * Full parsed label lists per category, one per grid; these are what the adapters display.
	 */
	private List<Map<String, Object>> tab_List;
	private List<Map<String, Object>> tab_List1;
	private List<Map<String, Object>> tab_List2;
	private List<Map<String, Object>> tab_List3;
	// 动画执行时间 ms
	private final int ROTATE_ANIM_DURATION = 180;
	private final String TAG = "ActivityTabActivity.this";

	private GridViewAdapter adapter;
	private boolean flag = true;

	/**
	 * Supplies the ticket sent on save and stores the per-category summary strings through putSb,
	 * putSb1, putSb2 and putSb3.
	 */
	private LorraRexData lorraRexData;
	/**
	 * Receives result_list when the user saves.
	 */
	CommitList commit;
	Map<String, Object> commitMap;
	/**
	 * Per-category subsets filtered by ulclass in onPostExecute; the tap handlers index these with
	 * the tapped position.
	 */
	List<Map<String, Object>> list01;
	List<Map<String, Object>> list02;
	List<Map<String, Object>> list03;
	List<Map<String, Object>> list04;

	List<Map<String, Object>> result_list;// 保存所有选中标签
	List<Map<String, Object>> result_list0;// 保存菜系
	List<Map<String, Object>> result_list1;// 保存口味
	List<Map<String, Object>> result_list2;// 保存职业圈
	List<Map<String, Object>> result_list3;// 保存生活主题
	TakeList take;
	Drawable drawable;
	Drawable drawable1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view looked up later must exist in this layout, since findViewById results are
		// cast and used without null checks.
		setContentView(R.layout.nsdk_layout_dialog);
		lorraRexData = new LorraRexData(this);
		commit = new CommitList(this);
		list01 = new ArrayList<Map<String, Object>>();
		list02 = new ArrayList<Map<String, Object>>();
		list03 = new ArrayList<Map<String, Object>>();
		list04 = new ArrayList<Map<String, Object>>();
		commitMap = new HashMap<String, Object>();

		take = new TakeList(this);
		// 初始化背景图片
		drawable = getResources().getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_back);
		drawable1 = getResources().getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
		// Order matters: initView finds the grids before the fetch can bind adapters to them, and
		// list01 to list04 are created above so onPostExecute can append to them.
		initView();
		initData();
		initViewlistener();
		setGridViewListener();
		titleClick();
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		Tabmactivity_cuisine = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_cuisine);// 菜系
		Tabmactivity_taste = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_taste);// 口味
		Tabmactivity_circle = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_circle);// 职业圈
		Tabmactivity_Life_theme = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.Tabmactivity_Life_theme);// 生活主题
		gridview_cuisine = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_cuisine);// 菜系网格
		gridview_taste = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_taste);// 网格
		gridview_circle = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_circle);// 职业圈
		gridview_Life_theme = (MyGridView) findViewById(com.example.zaodaoshiquyonghu.R.id.gridview_Life_theme);// 生活主题

		tab_img_01 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_01);
		tab_img_02 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_02);
		tab_img_03 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_03);
		tab_img_04 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.tab_img_04);

		// The four tab images start hidden.
		tab_img_01.setVisibility(View.GONE);
		tab_img_02.setVisibility(View.GONE);
		tab_img_03.setVisibility(View.GONE);
		tab_img_04.setVisibility(View.GONE);

		// Quarter turn, 0 to 90 degrees, about the view's center over ROTATE_ANIM_DURATION ms;
		// fillAfter keeps the final angle once it ends.
		mRotateDownAnim = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		tab_List = new ArrayList<Map<String, Object>>();
		tab_List1 = new ArrayList<Map<String, Object>>();
		tab_List2 = new ArrayList<Map<String, Object>>();
		tab_List3 = new ArrayList<Map<String, Object>>();
	}

	/*
	 * 从网络获取标签数据
	 */
	private void initData() {
		// Without a connection no fetch runs, so the grids stay empty and only a network error
		// message is shown.
		if (NetworkMyHelper.isNetworkConnected(this)) {
			// The argument is ignored; doInBackground uses a fixed path.
			new GetLorraRexTabAsyncTask().execute("");
		} else {
			Util.showMessage(ActivityTabActivity.this, "网络异常！请检查网络");
		}

	}

	private void initViewlistener() {
	}

	/*
	 * 导航栏的左右键布局点击效果
	 */
	public void titleClick() {
		type_imageView_title_slide = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_imageView_title_slide);
		type_textView_title_name = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_textView_title_name);
		title_right_click = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.title_right_click);
		rl_titleleft = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.rl_titleleft);
		rl_titleright = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.rl_titleright);
		type_textView_title_name.setText("标签");
		title_right_click.setText("保存");

		// Save handler: the result intent and commit.putList run before the empty check, so they
		// happen even when nothing is picked.
		rl_titleright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				Intent intent = new Intent();
				// result_list is sent as a Serializable extra; ArrayList of HashMap entries
				// satisfies that cast.
				intent.putExtra("tab_resultlist", (Serializable) result_list);
				// Result code 11 tells the calling activity that the extra carries the chosen
				// labels.
				setResult(11, intent);
				commit.putList(result_list);
				RequestParams params = new RequestParams();
				// The ticket is converted with + "" so a null ticket becomes the text null rather
				// than throwing here.
				params.addBodyParameter("ticket", lorraRexData.getTicket() + "");
				Log.i("ticket===========", lorraRexData.getTicket().toString() + "");
				// Joins ulids with trailing commas, e.g. picks with ulid 3 and 7 give "3,7," and
				// the trim below turns that into "3,7".
				for (Map<String, Object> map : result_list) {
					sb.append(map.get("ulid").toString() + ",");
				}
				if (sb.toString() != null && !sb.toString().equals("")) {

					// 去掉sb字符串后面的逗号
					sb.setLength(sb.length() - 1);
					params.addBodyParameter("ulids", sb.toString());
					Log.i("ulids===============", sb.toString());
					// The success message and finish follow the upload call directly; nothing here
					// reads the upload's outcome.
					HttpURLConnHelper.uploadMethod(params, "info/savelabels", ActivityTabActivity.this);
					Util.showMessage(ActivityTabActivity.this, "保存成功");
					finish();
				} else {
					// Empty selection: the screen stays open so the user can pick, and nothing is
					// uploaded.
					Util.showMessage(ActivityTabActivity.this, "请至少选择一个标签");

				}
			}
		});
		// Back button closes the screen without uploading.
		rl_titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();


			}
		});
	}

	/*
	 * 保存实例
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	int index = 1;

	Map<String, String> map = new HashMap<String, String>();

	/*
	 * gridview的监听事件
	 */
	@SuppressWarnings("unchecked")
	private void setGridViewListener() {
		// Result lists are created here, before any listener can fire, and live for the whole
		// activity.
		result_list = new ArrayList<Map<String, Object>>();
		result_list0 = new ArrayList<Map<String, Object>>();
		result_list1 = new ArrayList<Map<String, Object>>();
		result_list2 = new ArrayList<Map<String, Object>>();
		result_list3 = new ArrayList<Map<String, Object>>();
		gridview_cuisine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Every pick goes into result_list, the set that is saved. Each grid counts its own
				// picks, here in result_list0 and in the other three grids in result_list1..3.
				result_list.add(list01.get(arg2));
				// Position arg2 indexes list01, the entries of the cuisine data whose ulclass is
				// "1".
				result_list0.add(list01.get(arg2));
				lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
				arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
				lastCheckBox.setTextColor(Color.WHITE);
				// The tap was just added, so the size is at least 1 here; the branches pick the
				// summary by how many picks the grid holds.
				if (result_list0.size() == 0) {
					lorraRexData.putSb("");
				} else if (result_list0.size() == 1) {
					// One pick: the summary becomes its name plus a trailing 、, e.g. A gives "A、".
					for (Map<String, Object> map : result_list0) {
						lorraRexData.putSb(map.get("ulname") + "、");
					}
				} else if (result_list0.size() == 2) {
					// When the second pick matches the first by ulid, the category starts over.
					// Its picks leave the saved set, its summary is cleared, and the tapped cell
					// gets back the unselected drawable and #242424 text.
					if (result_list0.get(0).get("ulid") == result_list0.get(1).get("ulid")) {
						result_list.removeAll(result_list0);
						result_list0.clear();
						lorraRexData.putSb("");
						arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_back);
						lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
						lastCheckBox.setTextColor(Color.parseColor("#242424"));
						Util.showMessage(ActivityTabActivity.this, "不能重复选择");
					} else {
						// Two distinct picks: the summary lists both, e.g. A then B gives "A、B、".
						StringBuilder sb = new StringBuilder();
						for (Map<String, Object> map : result_list0) {
							sb.append(map.get("ulname") + "、");
						}
						lorraRexData.putSb(sb.toString());
						// After two distinct picks the grid is set disabled, not clickable and not
						// focusable, and the limit message is shown.
						gridview_cuisine.setEnabled(false);
						gridview_cuisine.setClickable(false);
						gridview_cuisine.setFocusable(false);
						Util.showMessage(ActivityTabActivity.this, "最多只能选择两个");
					}

				}
			}
		});
		// Taste grid: same flow as cuisine, but the cell is painted before the pick is recorded;
		// indexes list02 and writes its summary with putSb1.
		gridview_taste.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
				lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
				lastCheckBox.setTextColor(Color.WHITE);
				result_list.add(list02.get(arg2));
				result_list1.add(list02.get(arg2));
				// Same size branches as the cuisine grid, applied to result_list1.
				if (result_list1.size() == 0) {
					lorraRexData.putSb1("");
				} else if (result_list1.size() == 1) {
					for (Map<String, Object> map : result_list1) {
						lorraRexData.putSb1(map.get("ulname") + "、");
					}
				} else if (result_list1.size() == 2) {
					if (result_list1.get(0).get("ulid") == result_list1.get(1).get("ulid")) {
						result_list.removeAll(result_list1);
						result_list1.clear();
						lorraRexData.putSb1("");
						arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_back);
						lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
						lastCheckBox.setTextColor(Color.parseColor("#242424"));
						Util.showMessage(ActivityTabActivity.this, "不能重复选择");
					} else {
						StringBuilder sb = new StringBuilder();
						for (Map<String, Object> map : result_list1) {
							sb.append(map.get("ulname") + "、");
						}
						lorraRexData.putSb1(sb.toString());
						gridview_taste.setEnabled(false);
						gridview_taste.setClickable(false);
						gridview_taste.setFocusable(false);
						Util.showMessage(ActivityTabActivity.this, "最多只能选择两个");
					}

				}
			}
		});

		// Circle grid: same flow, indexing list03, counting in result_list2 and writing its
		// summary with putSb2.
		gridview_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
				lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
				lastCheckBox.setTextColor(Color.WHITE);
				result_list.add(list03.get(arg2));
				result_list2.add(list03.get(arg2));
				if (result_list2.size() == 0) {
					lorraRexData.putSb2("");
				} else if (result_list2.size() == 1) {
					for (Map<String, Object> map : result_list2) {
						lorraRexData.putSb2(map.get("ulname") + "、");
					}
				} else if (result_list2.size() == 2) {
					// Equal ulids for the two picks reset this grid exactly as in the cuisine
					// handler.
					if (result_list2.get(0).get("ulid") == result_list2.get(1).get("ulid")) {
						result_list.removeAll(result_list2);
						result_list2.clear();
						lorraRexData.putSb2("");
						arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_back);
						lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
						lastCheckBox.setTextColor(Color.parseColor("#242424"));
						Util.showMessage(ActivityTabActivity.this, "不能重复选择");
					} else {
						StringBuilder sb = new StringBuilder();
						for (Map<String, Object> map : result_list2) {
							sb.append(map.get("ulname") + "、");
						}
						lorraRexData.putSb2(sb.toString());
						gridview_circle.setEnabled(false);
						gridview_circle.setClickable(false);
						gridview_circle.setFocusable(false);
						Util.showMessage(ActivityTabActivity.this, "最多只能选择两个");
					}

				}
			}
		});

		// Life theme grid: same flow, indexing list04, counting in result_list3 and writing its
		// summary with putSb3.
		gridview_Life_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
				lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
				lastCheckBox.setTextColor(Color.WHITE);
				result_list.add(list04.get(arg2));
				result_list3.add(list04.get(arg2));
				if (result_list3.size() == 0) {
					lorraRexData.putSb3("");
				} else if (result_list3.size() == 1) {
					for (Map<String, Object> map : result_list3) {
						lorraRexData.putSb3(map.get("ulname") + "、");
					}
				} else if (result_list3.size() == 2) {
					// Equal ulids for the two picks reset this grid exactly as in the cuisine
					// handler.
					if (result_list3.get(0).get("ulid") == result_list3.get(1).get("ulid")) {
						result_list.removeAll(result_list3);
						result_list3.clear();
						lorraRexData.putSb3("");
						arg1.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_back);
						lastCheckBox = (CheckBox) arg1.findViewById(com.example.zaodaoshiquyonghu.R.id.item_tv_lable);
						lastCheckBox.setTextColor(Color.parseColor("#242424"));
						Util.showMessage(ActivityTabActivity.this, "不能重复选择");
					} else {
						StringBuilder sb = new StringBuilder();
						for (Map<String, Object> map : result_list3) {
							sb.append(map.get("ulname") + "、");
						}
						lorraRexData.putSb3(sb.toString());
						gridview_Life_theme.setEnabled(false);
						gridview_Life_theme.setClickable(false);
						gridview_Life_theme.setFocusable(false);
						Util.showMessage(ActivityTabActivity.this, "最多只能选择两个");
					}

				}
			}
		});
	}

	/**
	 * Fetches all labels off the main thread, then in onPostExecute splits them by category and
	 * binds each grid's adapter.
	 */
	private class GetLorraRexTabAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Returns the raw response text, or whatever loadStringFromURL gives on failure;
			// onPostExecute does nothing when it is null.
			return HttpURLConnHelper.loadStringFromURL("userlabel/queryall");
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i(TAG, "=======" + result);
			if (result != null) {
				// Top-level JSON keys, each holding one category's label array.
				String[] firstKeyNames = new String[] { "爱好", "菜系", "口味偏好",
				"职业圈" };
				Map<String, Object> firstMap = JsonHelper.jsonStringToMap(
						result, firstKeyNames, null);
				// A null or empty parse shows the same failure message, and the grids stay
				// unbound.
				if (firstMap != null) {
					if (firstMap.size() > 0) {
						// Fields read from each label entry; ulid and ulname are used by the tap
						// and save code, ulclass by the filter below.
						String[] twoKeyNames = new String[] { "ulid", "ulname",
								"ulclass", "ulclassname", "status" };
						tab_List = JsonHelper.jsonStringToList(firstMap
								.get("菜系").toString(), twoKeyNames, null);
						// Only entries with ulclass "1" go into list01, the list the cuisine taps
						// index.
						for (Map<String, Object> map : tab_List) {
							if (map.get("ulclass").toString().equals("1")) {
								list01.add(map);
							}
						}

						// The adapter shows the full tab_List, while taps index the filtered
						// list01.
						gridview_cuisine.setAdapter(new GridViewAdapter(
								ActivityTabActivity.this, tab_List));
						// Taste data comes from the 口味偏好 key and is filtered on ulclass "2".
						tab_List1 = JsonHelper.jsonStringToList(firstMap.get(
								"口味偏好").toString(), twoKeyNames, null);

						for (Map<String, Object> map : tab_List1) {
							if (map.get("ulclass").toString().equals("2")) {
								list02.add(map);
							}
						}

						gridview_taste.setAdapter(new GridViewAdapter(
								ActivityTabActivity.this, tab_List1));
						// Circle data comes from the 职业圈 key and is filtered on ulclass "3".
						tab_List2 = JsonHelper.jsonStringToList(firstMap.get(
								"职业圈").toString(), twoKeyNames, null);
						for (Map<String, Object> map : tab_List2) {
							if (map.get("ulclass").toString().equals("3")) {
								list03.add(map);
							}
						}
						gridview_circle.setAdapter(new GridViewAdapter(
								ActivityTabActivity.this, tab_List2));
						// The life theme grid is filled from the 爱好 key and filtered on ulclass
						// "4".
						tab_List3 = JsonHelper.jsonStringToList(firstMap.get(
								"爱好").toString(), twoKeyNames, null);
						for (Map<String, Object> map : tab_List3) {
							if (map.get("ulclass").toString().equals("4")) {
								list04.add(map);
							}
						}
						gridview_Life_theme.setAdapter(new GridViewAdapter(
								ActivityTabActivity.this, tab_List3));

					} else {
						Util.showMessage(ActivityTabActivity.this, "获取失败！");
					}
				} else {
					Util.showMessage(ActivityTabActivity.this, "获取失败！");
				}
			}

		}
	}

	/**
	 * Posts params[0] to info/updateuserInfos in the background and shows a success message only
	 * when the reply's status is 200.
	 */
	class test extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The caller's first argument is sent as the post body, so execute must be given at
			// least one string.
			return HttpURLConnHelper.doPostSubmit("info/updateuserInfos",
					params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("result===============", String.valueOf(result));
			super.onPostExecute(result);
			if (result != null) {
				String[] firstKeyName2 = new String[] { "status", "msg", "data" };
				Map<String, Object> firstMap = JsonHelper.jsonStringToMap(
						result, firstKeyName2, null);
				// Status is compared as text, so a numeric 200 and a string "200" both match after
				// toString.
				if (firstMap.get("status").toString().equals("200")) {
					Util.showMessage(ActivityTabActivity.this, "修改成功");
				}
			}

		}
	}
}
