/*
 * Shows a manager's orders of status 0 in a pull-to-refresh list that pages through the server's
 * results. Creating the view records the host activity in a static field and fires a first request
 * for page 1 under a progress dialog. The list view and its refresh listener are set up only after
 * that. Pulling the header resets page to 1, and pulling the footer advances it; both go through
 * GetDataTask. GetDataTask either swaps in or appends to the shared list field, and rolls page
 * back if a footer request brings nothing or fails.
 */
package com.lorrarex.fragment.dingdanfragmengt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.zaodaoshiquyonghu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarex.activity.Manager_DingDanactivity;
import com.lorrarex.adapter.ManagerDingdanAdapter;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: FuKuanFragmengt
 * @Description:管理员下的订单管理通过传值status的不同,加载对应的数据(status=0)
 */
public class FuKuanFragmengt extends Fragment implements AbsListView.OnScrollListener {

	private View view;

	private PullToRefreshListView mPullRefreshListView;

	private List<Map<String, Object>> list;

	private ListView listView;

	private ManagerDingdanAdapter adapter;

	/**
	 * Holds the login ticket used in every request; a new instance is made whenever onCreateView
	 * runs.
	 */
	private LorraRexData lorraRexData;

	/**
	 * Last page shown. A footer pull adds one before requesting, and steps back when that page is
	 * empty or the pull fails; a header pull starts again from page 1.
	 */
	private int page = 1;

	private int page1 = 2;
	private String type = "out";

	/**
	 * Status value placed in each request, so only orders with status 0 are asked for.
	 */
	private int status = 0;
	private String params = "";
	/**
	 * Shared by every instance because it is static; the most recent onCreateView sets it, and
	 * activity() passes it to each adapter built here.
	 */
	static Manager_DingDanactivity activity = null;
	private int pagesize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.manager_item_dingdan_fragment, null);

		lorraRexData = new LorraRexData(getActivity());
		// Throws ClassCastException unless the host is a Manager_DingDanactivity.
		activity = (Manager_DingDanactivity) getActivity();
		// The request goes out before initView sets listView; the task's onPostExecute runs on the
		// UI thread only after onCreateView finishes, by which time listView exists.
		initData();
		initView(view);

		setListener();
		return view;
	}

	public static Manager_DingDanactivity activity() {
		return activity;
	}

	/**
	 * 
	 * onRefresh:(下拉刷新监听器、上拉加载监听器). void
	 */
	private void setListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						
						if (refreshView.isHeaderShown()) {
							String label = DateUtils.formatDateTime(
									getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							
							// Resetting to 1 tells GetDataTask to swap the rows rather than
							// append; the path then equals the first load's, since page was 1
							// there too.
							page = 1;
							params = "order/showallorder?ticket="
									+ lorraRexData.getTicket() + "&status="+status+"&page="
									+page;
							new GetDataTask().execute(params);
						} else if (refreshView.isFooterShown()) {
							// Advanced before building the path so it names the page requested:
							// after page 2 is shown this asks for page=3, and GetDataTask drops it
							// back to 2 when nothing comes back or the pull fails.
							page = page+1;
							params = "order/showallorder?ticket="
									+ lorraRexData.getTicket() + "&status="+status+"&page="+page;
							new GetDataTask().execute(params);
							
						} else {
							// 刷新完毕
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * 
	 * initData:(初始化数据,并执行数据请求的异步). void
	 */
	private void initData() {
		// With no connection a message appears and nothing is requested, leaving the list empty
		// until a pull succeeds.
		if (NetworkMyHelper.isNetworkConnected(getActivity())) {
			// page still holds its start value 1 here, so the first load asks for the first page.
			params = "order/showallorder?ticket=" + lorraRexData.getTicket()
					+ "&status=" + status+"&page="+page;
			Log.i("params==============", "status=" + status + "&page=" + page);
			
			 // getActivity() is the context the task's progress dialog is built on.
			 new FragmentDingDanAsyncTask(getActivity()).execute(params);
		} else {
			Util.showMessage(getActivity(), "网络异常！请检查网络");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreateView creates a fresh LorraRexData anyway, so this instance only lasts until the
		// view is built.
		if (lorraRexData == null) {
			lorraRexData = new LorraRexData(getActivity());
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 
	 * @Title:initView
	 * @Description:初始化界面布局控件
	 * @param view
	 * @return:void
	 */
	private void initView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_manager_dingdan_content);
		listView = mPullRefreshListView.getRefreshableView();
		// Allows pulls at both ends; onRefresh decides which end moved with isHeaderShown and
		// isFooterShown.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// (true, false) selects the start, i.e. header, loading layout; the footer's labels are
		// set below through (false, true).
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
		.setLastUpdatedLabel("下拉刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
		.setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"上拉加载");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 
	 * @ClassName: FragmentDingDanAsyncTask
	 * @Description:Fragment数据异步请求
	 */
	private class FragmentDingDanAsyncTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Used only to build the progress dialog.
		 */
		private Context context;
		private ProgressDialog progressDialog;

		public FragmentDingDanAsyncTask(Context context) {// 创建代参的构造函数
			super();// 调用父类的构造函数
			this.context = context;
			this.progressDialog = new ProgressDialog(this.context); // 新建一个进度条对象 参数为当前的类
			this.progressDialog.setMessage("正在加载........"); // 进度条提示信息
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown for the whole request and dismissed first thing in onPostExecute.
			this.progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Takes the request path from params[0]; null back from the helper is read as a
			// connection failure below.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			this.progressDialog.dismiss();
			Log.i("fragment=======", "result=" + result);
			if (null != result) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> jsonStringToMap = JsonHelper
						.jsonStringToMap(result, firstKeyNames, null);
				// A null or empty map is reported as no orders and the list loses its adapter.
				if (null != jsonStringToMap && jsonStringToMap.size() > 0) {
					// toString before comparing lets a numeric 200 and a text "200" both pass.
					if ("200".equals(jsonStringToMap.get("status").toString())) {

						// Fields asked for in each order inside data; the same names as
						// GetDataTask uses, in another order.
						String[] twoKeyNames = { "orderid", "createtime",
								"status", "activity", "shop" };
						List<Map<String, Object>> list = JsonHelper
								.jsonStringToList(jsonStringToMap.get("data")
										.toString(), twoKeyNames, null);
						if (list.size() > 0 && list != null) {
							// Stored in the field, which footer pulls later append to.
							FuKuanFragmengt.this.list = list;
							adapter = new ManagerDingdanAdapter(
									getActivity(), activity(), list);
							// Set on the inner ListView from getRefreshableView.
							listView.setAdapter(adapter);
						}
					}
				} else {
					Util.showMessage(getActivity(), "当前没有任何订单");
					listView.setAdapter(null);
				}

			} else {
				Util.showMessage(getActivity(), "与服务器连接失败");
				listView.setAdapter(null);
			}
		}
	}
	/***
	 * 
	 * @ClassName: GetDataTask
	 * @Description:数据刷新执行加载异步
	 */
	private class GetDataTask extends AsyncTask<String, Void, String> {

		/**
		 * Handles both pull directions with no dialog, since the pull layout itself shows loading.
		 */
		@Override
		protected String doInBackground(String... params) {
			// Simulates a background job.
			try {
				// Holds each pull for 3000 ms before requesting; an InterruptedException just cuts
				// the wait short.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}

			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("fragment=======", "result=" + result);
			if (null != result) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> jsonStringToMap = JsonHelper
						.jsonStringToMap(result, firstKeyNames, null);
				if (null != jsonStringToMap && jsonStringToMap.size() > 0) {
					if ("200".equals(jsonStringToMap.get("status").toString())) {

						String[] twoKeyNames = { "createtime", "status",
								"activity", "shop", "orderid" };
						List<Map<String, Object>> list = JsonHelper
								.jsonStringToList(jsonStringToMap.get("data")
										.toString(), twoKeyNames, null);
						if (list.size() > 0 && list != null) {
							// A footer pull adds the next page below the rows shown; a header
							// pull shows page 1 afresh.
							if (mPullRefreshListView.isFooterShown() && adapter != null) {
								// Appends to the list field the adapter was built with, e.g. 10
								// rows already shown plus 10 from page 2 make 20.
								FuKuanFragmengt.this.list.addAll(list);
							} else {
								FuKuanFragmengt.this.list = list;
								// Used for header pulls, and for footer pulls that come before any
								// adapter exists.
								adapter = new ManagerDingdanAdapter(
										getActivity(), activity(), list);
								mPullRefreshListView.setAdapter(adapter);
							}
							// Runs after either branch so the adapter picks up appended rows as
							// well as a new list.
							adapter.notifyDataSetChanged();
							// Call onRefreshComplete when the list has been refreshed.
							mPullRefreshListView.onRefreshComplete();
						} else if (mPullRefreshListView.isFooterShown() && adapter != null) {
							// Past the last page the rows stay, and the next footer pull asks for
							// the same page again.
							page = page - 1;
							mPullRefreshListView.onRefreshComplete();
						} else {
							Util.showMessage(getActivity(), "当前没有任何订单");
							listView.setAdapter(null);
							// Call onRefreshComplete when the list has been refreshed.
							mPullRefreshListView.onRefreshComplete();
						}
					} else {
						// A refused pull, e.g. with an expired ticket, leaves the rows as they are.
						if (mPullRefreshListView.isFooterShown()) {
							page = page - 1;
						}
						mPullRefreshListView.onRefreshComplete();
					}
				} else {
					Util.showMessage(getActivity(), "当前没有任何订单");
					// An empty or unreadable reply clears the rows without rolling page back,
					// unlike the other failure branches.
					listView.setAdapter(null);
					// Call onRefreshComplete when the list has been refreshed.
					mPullRefreshListView.onRefreshComplete();
				}

			} else {
				Util.showMessage(getActivity(), "与服务器连接失败");
				// A failed footer pull keeps the rows, and the next one asks for the same page again.
				if (mPullRefreshListView.isFooterShown()) {
					page = page - 1;
				} else {
					// A failed header pull empties the list; page stays 1, so the next footer pull
					// requests page 2.
					listView.setAdapter(null);
				}
				// Call onRefreshComplete when the list has been refreshed.
				mPullRefreshListView.onRefreshComplete();
			}

		}

	}
}
