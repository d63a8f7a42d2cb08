/*
 * Shows a pull-to-refresh list of activities near the user or in a chosen province, one row per
 * shop, distance and activity. onCreateView starts location updates that store coordinates in
 * LorraRexData, fetches the cuisine list (which, once parsed, builds the three filter tabs), and
 * posts the first search. Every request reads the shared fields addr and mapParams, so each path
 * rewrites both before calling getVolleyPost or getVolleyPulltoRefresh. params mirrors those
 * values as a query string, and the refresh listener checks it to tell which search mode is
 * active. Responses are flattened into findAdapteList, which FindAdapter shows, while page and
 * refreshTag carry paging state from a pull to its response.
 */
package com.lorrarex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.zaodaoshiquyonghu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.lorrarex.adapter.FindAdapter;
import com.lorrarex.bean.ActivityList;
import com.lorrarex.bean.Adata;
import com.lorrarex.bean.CountActivity;
import com.lorrarex.bean.Data;
import com.lorrarex.bean.GetNearbyActivityBean;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.util.VolleyPostUtil;
import com.lorrarex.view.ExpandTabView;
import com.lorrarex.view.ViewLeft;
import com.lorrarex.view.ViewMiddle;
import com.lorrarex.view.ViewRight;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * State lives in fields that listeners, AsyncTask callbacks and Volley responses all read and
 * write, so each request builder must set addr and mapParams completely before sending.
 */
public class MainFragmentFind extends Fragment {
	private View view;

	private ExpandTabView expandTabView; // 顶部横向导航条
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	private RelativeLayout activity_main_rl_right;

	/**
	 * Gives minute precision with no seconds, for the pull list's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 刷新
	private PullToRefreshListView listView;
	private int mCurIndex = 0;
	/**
	 * Milliseconds between location scans (5000), passed to setScanSpan.
	 */
	private static final int UPDATE_TIME = 5 * 1000;
	private static final int mLoadDataCount = 100;
	/**
	 * One-based page sent to the server. Pull-up increments it, while pull-down and filter changes
	 * reset it to 1. It steps back when a pull returns no data, and a failed pull-up gives its
	 * page back.
	 */
	private int page = 1;
	/**
	 * Holds the latest coordinates as strings. Only the location listener writes and logs it.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	// 获取定位
	private LocationClient locationClient = null;

	private ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * Cuisine list parsed by GetAllCuisine and handed to ViewLeft. It stays null until that task
	 * finishes.
	 */
	ArrayList<Adata> adatas;

	// 共享参数读取
	private LorraRexData lorraRexData;

	// 数据
	private String addr = "";
	/**
	 * Not sent itself, since requests post mapParams. Whether it contains "conditionId" decides
	 * which branch the refresh listener takes.
	 */
	private String params = "";
	/**
	 * Form fields for the next POST. getParams returns this same map object, so its contents when
	 * Volley encodes the body are what gets sent.
	 */
	private Map<String, String> mapParams = new HashMap<String, String>();
	// One queue for this fragment's requests, stopped in onDestroy.
	private RequestQueue mRequestQueue;
	private FindAdapter findAdapter;
	private GetNearbyActivityBean getNearbyActivityBean;

	// 列表数据
	private ArrayList<Object> findAdapteList = new ArrayList<Object>();
	/**
	 * Collects the rows present before each pull response is merged. Rows are only ever appended
	 * to it.
	 */
	private ArrayList<Object> refreshDownArrayList = new ArrayList<Object>();
	/**
	 * True for pull-down, so the response replaces the list. False for pull-up, so the response
	 * appends and a failed request decrements page.
	 */
	private boolean refreshTag = false;
	private boolean buttonTag = false;

	/**
	 * The first search is posted before the pull listener is registered, and the list is then put
	 * into its pulling state after a 500 ms delay.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_fragment_find, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);
		// 初始化参数
		if (lorraRexData == null) {
			// The stored distance is cleared only when this fragment instance first creates its
			// LorraRexData.
			lorraRexData = new LorraRexData(getActivity().getApplicationContext());
			lorraRexData.putDistance("");
		}
		// 设置窗口为半透明格式
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 获取经纬度
		getLongitudeLatitude();

		if (NetworkMyHelper.isNetworkConnected(getActivity())) {
			// 获取全部菜系
			new GetAllCuisine()
					.execute("actlabel/queryallcuisine");
			
			// Province search runs only when arguments exist and "value" is non-null and not the
			// literal 上海. Example: with value null, equals returns false, the negation is true,
			// and the null check then sends control to the nearby branch.
			if(getArguments()!=null&&!"上海".equals(getArguments().getString("value"))&&getArguments().getString("value")!=null){
				// Stored filters from an earlier session are cleared, so a new province starts
				// unfiltered and the getters below read back empty strings.
				lorraRexData.putCity("");
				lorraRexData.putCounty("");
				lorraRexData.putCuisineId("");
				lorraRexData.putConditionId("");
				params = "province=" + getArguments().getString("value").toString()
						+ "&city=&county=" + lorraRexData.getCounty() + "&cuisineId="
						+ lorraRexData.getCuisineId() + "&conditionId="
						+ lorraRexData.getConditionId() + "&page=" + 1;
				mapParams.clear();
				mapParams.put("province", getArguments().getString("value").toString());
				mapParams.put("city", "");
				mapParams.put("county", lorraRexData.getCounty());
				mapParams.put("cuisineId", lorraRexData.getCuisineId());
				mapParams.put("conditionId", lorraRexData.getConditionId());
				mapParams.put("page", "" + 1);
				addr = "nearby/searchactivity";
				getVolleyPost(getActivity());
			}else{
			// params设置
			params = "longitude=" + lorraRexData.getLongitude() + "&latitude="
					+ lorraRexData.getLatitude() + "&distance=&cuisineId="
					+ "&page=" + page;
			addr = "nearby/activity";
			mapParams.clear();
			mapParams.put("longitude", lorraRexData.getLongitude());
			mapParams.put("latitude", lorraRexData.getLatitude());
			mapParams.put("distance", "");
			mapParams.put("cuisineId", "");
			mapParams.put("page", "" + page);
			// getVolleyPost replaces the whole list and leaves the pull indicator and page alone.
			getVolleyPost(getActivity());
            
			}
		} else {
			// Without a network no request is sent, though the list and its pull listener are
			// still set up below.
			Util.showMessage(getActivity(), "网络异常");
		}
	

		mCurIndex = mLoadDataCount;
		listView.setPullLoadEnabled(true);
		listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Tells the pull response to clear the list instead of appending.
						refreshTag = true;
						// 下拉刷新
						page = 1;
						if(getArguments()!=null&&!"上海".equals(getArguments().getString("value"))&&getArguments().getString("value")!=null){

							// params设置
							params = "province=" + getArguments().getString("value").toString()
									+ "&city=&county=" + lorraRexData.getCounty() + "&cuisineId="
									+ lorraRexData.getCuisineId() + "&conditionId="
									+ lorraRexData.getConditionId() + "&page=" + 1;
							mapParams.clear();
							mapParams.put("province", getArguments().getString("value").toString());
							mapParams.put("city", "");
							mapParams.put("county", lorraRexData.getCounty());
							mapParams.put("cuisineId", lorraRexData.getCuisineId());
							mapParams.put("conditionId", lorraRexData.getConditionId());
							mapParams.put("page", "" + 1);
							addr = "nearby/searchactivity";
							getVolleyPulltoRefresh(getActivity());
						}else{
						// A previous tab selection that used conditionId puts the fragment in
						// province mode, so the rebuild keeps city, county, cuisine and condition.
						// Otherwise it stays a nearby search with the stored distance.
						if (params.contains("conditionId")) {
							params = "province=" + getArguments().getString("value").toString() + "&city="
									+ lorraRexData.getCity() + "&county="
									+ lorraRexData.getCounty() + "&cuisineId="
									+ lorraRexData.getCuisineId()
									+ "&conditionId="
									+ lorraRexData.getConditionId() + "&page="
									+ 1;
							mapParams.clear();
							mapParams.put("province", getArguments().getString("value").toString());
							mapParams.put("city", lorraRexData.getCity());
							mapParams.put("county", lorraRexData.getCounty());
							mapParams
									.put("cuisineId", lorraRexData.getCuisineId());
							mapParams.put("conditionId",
									lorraRexData.getConditionId());
							mapParams.put("page", "" + 1);
						} else {
							params = "longitude=" + lorraRexData.getLongitude()
									+ "&latitude=" + lorraRexData.getLatitude()
									+ "&distance=" + lorraRexData.getDistance()
									+ "&page=" + 1;
							mapParams.clear();
							mapParams.put("longitude",
									lorraRexData.getLongitude());
							mapParams.put("latitude", lorraRexData.getLatitude());
							mapParams.put("distance", lorraRexData.getDistance());
							mapParams.put("page", "" + 1);
							}
						// addr is not reassigned in this branch, so the endpoint is whichever one
						// the last search chose.
						getVolleyPulltoRefresh(getActivity());
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉刷新
						refreshTag = false;
						// Incremented before the request is built. The error listener undoes it
						// for pull-ups.
						page++;
						if(getArguments()!=null&&!"上海".equals(getArguments().getString("value"))&&getArguments().getString("value")!=null){

							// params设置
							params = "province=" + getArguments().getString("value").toString()
									+ "&city=&county=" + lorraRexData.getCounty() + "&cuisineId="
									+ lorraRexData.getCuisineId() + "&conditionId="
									+ lorraRexData.getConditionId() + "&page=" + page;
							mapParams.clear();
							mapParams.put("province", getArguments().getString("value").toString());
							mapParams.put("city", "");
							mapParams.put("county", lorraRexData.getCounty());
							mapParams.put("cuisineId", lorraRexData.getCuisineId());
							mapParams.put("conditionId", lorraRexData.getConditionId());
							mapParams.put("page", "" + page);
							addr = "nearby/searchactivity";
							getVolleyPulltoRefresh(getActivity());
						}else{
						if (params.contains("conditionId")) {
							params = "province=" + getArguments().getString("value").toString() + "&city="
									+ lorraRexData.getCity() + "&county="
									+ lorraRexData.getCounty() + "&cuisineId="
									+ lorraRexData.getCuisineId()
									+ "&conditionId="
									+ lorraRexData.getConditionId() + "&page="
									+ page;
							mapParams.clear();
							mapParams.put("province", getArguments().getString("value").toString());
							mapParams.put("city", lorraRexData.getCity());
							mapParams.put("county", lorraRexData.getCounty());
							mapParams
									.put("cuisineId", lorraRexData.getCuisineId());
							mapParams.put("conditionId",
									lorraRexData.getConditionId());
							mapParams.put("page", "" + page);
						} else {
							params = "longitude=" + lorraRexData.getLongitude()
									+ "&latitude=" + lorraRexData.getLatitude()
									+ "&distance=" + lorraRexData.getDistance()
									+ "&cuisineId=" + "&page=" + page;
							mapParams.clear();
							mapParams.put("longitude",
									lorraRexData.getLongitude());
							mapParams.put("latitude", lorraRexData.getLatitude());
							mapParams.put("distance", lorraRexData.getDistance());
							mapParams.put("cuisineId", "");
							mapParams.put("page", "" + page);
							}
						getVolleyPulltoRefresh(getActivity());
						}
					}
				});
		setLastUpdateTime();
		listView.doPullRefreshing(true, 500);

		return view;
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// Runs only after GetAllCuisine parses a list. activity_main_rl_right is looked up in the
		// hosting activity's layout, not in this fragment's view.
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		activity_main_rl_right = (RelativeLayout) getActivity().findViewById(
				R.id.activity_main_rl_right);
		viewLeft = new ViewLeft(getActivity(), adatas);
		viewRight = new ViewRight(getActivity());
		Log.i("ada", "MainFrgment"+getArguments().getString("value"));
		// The middle panel receives the province argument string.
		viewMiddle = new ViewMiddle(getActivity(), getArguments().getString("value").toString());
	}

	public void titleClick() {
		// Toggles the tab bar. Hiding it first calls onPressBack on the tab view.
		activity_main_rl_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expandTabView.isShown()) {
					expandTabView.setVisibility(View.GONE);
					expandTabView.onPressBack();
				} else {
					expandTabView.setVisibility(View.VISIBLE);
					expandTabView.show();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initVaule() {
		// The tab order is middle, left, right. getPositon indexes and the setTitle positions
		// below follow this order. A view created again starts a new list.
		mViewArray.clear();
		mViewArray.add(viewMiddle);
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);

		// These labels go to setValue with the views, and the setTitle calls after it give
		// positions 0, 1 and 2 their shown titles.
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");

		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("区域", 0);
		expandTabView.setTitle("菜系", 1);
		expandTabView.setTitle("智能", 2);
	}

	/**
	 * 初始化监听器。
	 */
	private void initListener() {

		// Each panel saves its choice in LorraRexData before calling onRefresh, so the request
		// built there reads the new value.
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String cuisineId, String showText) {
				lorraRexData.putCuisineId(cuisineId);
				onRefresh(viewLeft, showText);
			}
		});

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				lorraRexData.putCity(viewMiddle.getCity());
				lorraRexData.putCounty(showText);
				// Converts the label to a distance in metres. Example: "500米" has length 4, so
				// substring(0,3) stores "500". "3公里" takes substring(0,1) = "3" and stores 3 ×
				// 1000 = "3000". A prefix that is not a number makes parseInt throw
				// NumberFormatException.
				if (showText.contains("米")) {
					lorraRexData.putDistance(showText.substring(0,
							showText.length() - 1));
				}
				if (showText.contains("公里")) {
					lorraRexData
							.putDistance(""
									+ Integer.parseInt(showText.substring(0,
											showText.length() - 2)) * 1000);
				}
				onRefresh(viewMiddle, showText);
			}

		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String conditionId, String showText) {
				lorraRexData.putConditionId(conditionId);
				onRefresh(viewRight, showText);
			}
		});
	}

	/**
	 * Closes the open panel and finds its tab. It does nothing when the view is not in mViewArray
	 * or the tab already shows the chosen text, so reselecting the same label sends no request.
	 */
	private void onRefresh(View view, String showText) {

		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			if (NetworkMyHelper.isNetworkConnected(getActivity())) {
				expandTabView.setTitle(showText, position);

				// The panel is identified by its toString containing the class name, and
				// View.toString begins with the class name.
				if (view.toString().contains("ViewLeft")) {
					page = 1;
					buttonTag = false;
					// A cuisine choice runs a province search on cuisine alone, with city, county
					// and condition sent empty.
					params = "province=" + getArguments().getString("value").toString()
							+ "&city=&county=" + "&cuisineId="
							+ lorraRexData.getCuisineId() + "&conditionId="
							+ "&page=" + page;
					addr = "nearby/searchactivity";
					mapParams.clear();
					mapParams.put("province", getArguments().getString("value").toString());
					mapParams.put("city", "");
					mapParams.put("county", "");
					mapParams.put("cuisineId", lorraRexData.getCuisineId());
					mapParams.put("conditionId", "");
					mapParams.put("page", "" + page);
				}
				if (view.toString().contains("ViewRight")) {
					page = 1;
					buttonTag = false;
					// A condition choice sends the stored cuisine together with the new condition.
					params = "province=" + getArguments().getString("value").toString()
							+ "&city=&county=" + "&cuisineId="
							+ lorraRexData.getCuisineId() + "&conditionId="
							+ lorraRexData.getConditionId() + "&page=" + page;
					addr = "nearby/searchactivity";
					mapParams.clear();
					mapParams.put("province", getArguments().getString("value").toString());
					mapParams.put("city", "");
					mapParams.put("county", "");
					mapParams.put("cuisineId", lorraRexData.getCuisineId());
					mapParams.put("conditionId", lorraRexData.getConditionId());
					mapParams.put("page", "" + page);
				}
				if (view.toString().contains("ViewMiddle")) {
					page = 1;
					buttonTag = true;
					// A city of 附近 switches to the coordinate search with the stored distance. Any
					// other city runs a province search with every stored filter.
					if ("附近".equals(viewMiddle.getCity())) {

						params = "latitude=" + lorraRexData.getLatitude() + "&"
								+ "distance=" + lorraRexData.getDistance() + "&"
								+ "page=" + page + "&longitude="
								+ lorraRexData.getLongitude();
						addr = "nearby/activity";
						mapParams.clear();
						mapParams.put("latitude", lorraRexData.getLatitude());
						mapParams.put("distance", lorraRexData.getDistance());
						mapParams.put("longitude", lorraRexData.getLongitude());
						mapParams.put("page", "" + page);
					} else {
						params = "province=" + getArguments().getString("value").toString() + "&city="
								+ lorraRexData.getCity() + "&county="
								+ lorraRexData.getCounty() + "&cuisineId="
								+ lorraRexData.getCuisineId() + "&conditionId="
								+ lorraRexData.getConditionId() + "&page=" + page;
						addr = "nearby/searchactivity";
						mapParams.clear();
						mapParams.put("province", getArguments().getString("value").toString());
						mapParams.put("city", lorraRexData.getCity());
						mapParams.put("county", lorraRexData.getCounty());
						mapParams.put("cuisineId", lorraRexData.getCuisineId());
						mapParams
								.put("conditionId", lorraRexData.getConditionId());
						mapParams.put("page", "" + page);
					}
				}
				// Goes through getVolleyPost, so the result replaces the list from page 1.
				getVolleyPost(getActivity());
			} else {
				Util.showMessage(getActivity(), "网络异常");
			}
		}
	}

	/**
	 * Compares by identity and returns -1 when absent. Example: viewLeft was added second in
	 * initVaule, so it returns 1.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finishes the hosting activity when onPressBack returns false.
	 */
	public void onBackPressed() {
		if (!expandTabView.onPressBack()) {
			getActivity().finish();
		}

	}

	public class GetAllCuisine extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread. Parsing and view setup happen in onPostExecute on the main
			// thread.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Type listType = new TypeToken<ArrayList<Adata>>() {
			}.getType();
			Gson gson = new Gson();
			// Gson returns null for a null result, and the check below then skips building the
			// tabs.
			adatas = gson.fromJson(result, listType);
			if (adatas != null && !"".equals(adatas.toString())) {
				// The order is needed: initView creates the panels and looks up the title view,
				// which titleClick, initVaule and initListener all use.
				initView();
				titleClick();
				initVaule();
				initListener();

			}
		}
	}

	/**
	 * 首次获取数据
	 */
	public class Main extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private final Context context;

		private Main(Context context) {
			this.context = context;
			// The dialog is created with a message, but nothing in this task shows or dismisses
			// it.
			this.progressDialog = new ProgressDialog(context);
			this.progressDialog.setMessage("获取信息中....");
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Gson gson = new Gson();
			Log.d("eeee", "result -> " + result);
			if (result == null || "".equals(result)) {

			} else {
				String[] firstKeyNames = { "status", "msg", "data" };
				// Reads the top-level status, msg and data keys. An empty or missing data shows
				// msg instead of rows.
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyNames, null);
				if (map.get("data") == null || "".equals(map.get("data"))) {
					Util.showMessage(context, map.get("msg").toString());
				} else {

					getNearbyActivityBean = gson.fromJson(result,
							GetNearbyActivityBean.class);
					ArrayList<Data> getDataList = getNearbyActivityBean
							.getData();
					boolean activityTag = false;
					Map<String, CountActivity> mapFind = new HashMap<String, CountActivity>();
					int counbit = 0;
					for (Data data : getDataList) {
						ArrayList<ActivityList> getActivityListList = data
								.getActivityList();
						for (ActivityList activityList : getActivityListList) {
							if (findAdapteList != null) {
								// The list is cleared only just before the first row is added. A
								// response whose shops hold no activities leaves the old rows and
								// shows the no-data message.
								if (counbit == 0) {
									findAdapteList.clear();
								}
								
							}
							CountActivity countActivity = new CountActivity();
							countActivity.setShop(data.getShop());
							countActivity.setDis(data.getDis());
							countActivity.setActivityList(activityList);
							findAdapteList.add(countActivity);
							counbit++;
							activityTag = true;
						}
					}

					if (activityTag) {
						findAdapter = new FindAdapter(getActivity(),
								findAdapteList);
						ListView listV = listView.getRefreshableView();

						listV.setAdapter(findAdapter);

					} else {
						Util.showMessage(context, "暂无数据");
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... url) {
			// Reads addr and mapParams when the task runs, not when it was created.
			return VolleyPostUtil.getVolleyPostUtil(addr, mapParams)
					.getVolleyPost(getActivity());
		}
	}

	/**
	 * 上拉下拉获取数据
	 */
	public class PulltoRefresh extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {
			return VolleyPostUtil.getVolleyPostUtil(addr, mapParams)
					.getVolleyPost(getActivity());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Gson gson = new Gson();
			if (result == null || "".equals(result)) {
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
				page = 1;
			} else {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyNames, null);
				if (map.get("data") == null || "".equals(map.get("data"))) {
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					listView.setHasMoreData(false);
					// Steps back after an empty page. Example: page 3 becomes 2, while page 2 or 1
					// becomes 1.
					if (page > 2) {
						page = page - 1;
					} else {
						page = 1;
					}
				} else {

					getNearbyActivityBean = gson.fromJson(result,
							GetNearbyActivityBean.class);
					ArrayList<Data> getDataList = getNearbyActivityBean
							.getData();
					if (findAdapteList != null
							&& findAdapteList.size() > 0) {
						refreshDownArrayList
								.addAll(findAdapteList);

					}
					// counbit 0 means the list starts fresh and gets a new adapter. Otherwise it
					// holds the old size and rows are appended to the current adapter. Example: a
					// pull-up with 20 rows gives counbit 20, while a pull-down with 20 rows clears
					// the list and gives 0.
					int counbit = 0;
					if (findAdapteList.size() > 0
							&& refreshTag) {
						findAdapteList.clear();
					} else {
						counbit = findAdapteList.size();
					}
					for (Data data : getDataList) {
						ArrayList<ActivityList> getActivityListList = data
								.getActivityList();
						for (ActivityList activityList : getActivityListList) {
							CountActivity countActivity = new CountActivity();
							countActivity.setShop(data.getShop());
							countActivity.setDis(data.getDis());
							countActivity.setActivityList(activityList);
							findAdapteList.add(countActivity);
						}
					}

					ListView listV = listView.getRefreshableView();
					if (counbit == 0) {
						findAdapter = new FindAdapter(getActivity(),
								findAdapteList);
						listV.setAdapter(findAdapter);
					}
					findAdapter.notifyDataSetChanged();
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
					listView.setHasMoreData(true);
					setLastUpdateTime();
				}
			}
			super.onPostExecute(result);
		}
	}

	// 定位 发起定位
	public void getLongitudeLatitude() {
		Log.i("test", "唤醒");
		locationClient = new LocationClient(getActivity());
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setOpenGps(true);
		locationClientOption.setCoorType("bd09ll");
		locationClientOption.setProdName("Lorrarex");
		locationClientOption.setScanSpan(UPDATE_TIME);

		locationClient.setLocOption(locationClientOption);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					lorraRexData.putLongitude(location.getLongitude() + "");
					lorraRexData.putLatitude(location.getLatitude() + "");
					map.put("longitude", location.getLongitude() + "");
					map.put("latitude", location.getLatitude() + "");
					Log.i("test", "s:" + map.get("longitude") + "   e:"
							+ map.get("latitude"));

				}
			}
		});
		locationClient.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the updates started from onCreateView, which creates a new client each time the
		// view is built.
		locationClient.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			// The queue outlives view recreation and is created lazily by the request methods, so
			// it may still be null here.
			mRequestQueue.stop();
		}
	}

	/**
	 * 设置最后更新时间标签。
	 */
	private void setLastUpdateTime() {

		String text = formatDateTime(System.currentTimeMillis());
		listView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label rather than the epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Used for the first load and filter changes. Rows from a response with data replace the list
	 * under a new adapter, and a missing data shows the server msg. It does not touch page, the
	 * pull indicators or hasMoreData, and errors are only logged.
	 */
	public void getVolleyPost(final Context context) {

		String url = HttpURLConnHelper.BASE_URL + addr;

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("eeee", "response -> " + response);
						Gson gson = new Gson();
						Log.d("eeee", "result -> " + response);
						if (response == null || "".equals(response)) {

						} else {
							String[] firstKeyNames = { "status", "msg", "data" };
							Map<String, Object> map = JsonHelper.jsonStringToMap(response, firstKeyNames, null);

							if (map.get("data") == null || "".equals(map.get("data"))) {
								Util.showMessage(getActivity(), map.get("msg").toString());
							} else {

								getNearbyActivityBean = gson.fromJson(response,
										GetNearbyActivityBean.class);
								ArrayList<Data> getDataList = getNearbyActivityBean.getData();
								boolean activityTag = false;
								Map<String, CountActivity> mapFind = new HashMap<String, CountActivity>();
								// Same clearing rule as in Main: clear before the first row only,
								// so an empty response keeps the old rows.
								int counbit = 0;
								for (Data data : getDataList) {
									ArrayList<ActivityList> getActivityListList = data.getActivityList();
									for (ActivityList activityList : getActivityListList) {
										if (findAdapteList != null) {
											if (counbit == 0) {
												findAdapteList.clear();
											}
											
										}
										CountActivity countActivity = new CountActivity();
										countActivity.setShop(data.getShop());
										countActivity.setDis(data.getDis());
										countActivity.setActivityList(activityList);
										findAdapteList.add(countActivity);
										counbit++;
										activityTag = true;
									}
								}

								if (activityTag) {
									findAdapter = new FindAdapter(getActivity(),findAdapteList);
									ListView listV = listView.getRefreshableView();

									listV.setAdapter(findAdapter);

								} else {
									Util.showMessage(getActivity(), "暂无数据");
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("test", error.getMessage(), error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley reads the values when it encodes the body.
				return mapParams;
			}
		};

		mRequestQueue.add(request);

	}

	/**
	 * 上拉下拉获取数据
	 * @param context
	 */
	public void getVolleyPulltoRefresh(final Context context){
		String url = HttpURLConnHelper.BASE_URL + addr;

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						if (response == null || "".equals(response)) {
							listView.onPullDownRefreshComplete();
							listView.onPullUpRefreshComplete();
							// An empty body resets paging to the first page.
							page = 1;
						} else {
							String[] firstKeyNames = { "status", "msg", "data" };
							Map<String, Object> map = JsonHelper.jsonStringToMap(
									response, firstKeyNames, null);
							if (map.get("data") == null || "".equals(map.get("data"))) {
								listView.onPullDownRefreshComplete();
								listView.onPullUpRefreshComplete();
								// Marks the list as having no more data and steps page back so the
								// same page can be asked for again.
								listView.setHasMoreData(false);
								if (page > 2) {
									page = page - 1;
								} else {
									page = 1;
								}
							} else {

								getNearbyActivityBean = gson.fromJson(response,
										GetNearbyActivityBean.class);
								ArrayList<Data> getDataList = getNearbyActivityBean
										.getData();
								if (findAdapteList != null
										&& findAdapteList.size() > 0) {
									refreshDownArrayList
											.addAll(findAdapteList);

								}
								// Same counbit rule as in PulltoRefresh. A pull-up onto an empty
								// list also gets counbit 0 and therefore a new adapter.
								int counbit = 0;
								if (findAdapteList.size() > 0
										&& refreshTag) {
									findAdapteList.clear();
								} else {
									counbit = findAdapteList.size();
								}
								for (Data data : getDataList) {
									ArrayList<ActivityList> getActivityListList = data
											.getActivityList();
									for (ActivityList activityList : getActivityListList) {
										CountActivity countActivity = new CountActivity();
										countActivity.setShop(data.getShop());
										countActivity.setDis(data.getDis());
										countActivity.setActivityList(activityList);
										findAdapteList.add(countActivity);
									}
								}

								ListView listV = listView.getRefreshableView();
								if (counbit == 0) {
									findAdapter = new FindAdapter(getActivity(),
											findAdapteList);
									listV.setAdapter(findAdapter);
								}
								// Runs on both paths, so appended rows appear even when the
								// adapter is reused.
								findAdapter.notifyDataSetChanged();
								listView.onPullDownRefreshComplete();
								listView.onPullUpRefreshComplete();
								listView.setHasMoreData(true);
								setLastUpdateTime();
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("test", error.getMessage(), error);
						// A failed pull closes its indicator, and a pull-up gives back its page.
						listView.onPullDownRefreshComplete();
						listView.onPullUpRefreshComplete();
						// Pull-down has already set page to 1, so only pull-up gives its page
						// back. Example: a failed request for page 3 leaves page 2, and the next
						// pull-up asks for 3 again.
						if (!refreshTag) {
							page--;
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return mapParams;
			}
		};

		mRequestQueue.add(request);
		
	}
	
}
