/*
 * Shows the signed-in user's orders from "order/showallorder" in a pull-to-refresh list, with
 * pages fetched in the background by AsyncTasks. onCreateView inflates the layout, stores the host
 * activity in a static field and starts a first load with a progress dialog. It then wires header
 * and footer pulls to GetDataTask. Both tasks parse a status/msg/data JSON reply and read data
 * only when status is "200". The shared page counter and list tie the listener to GetDataTask:
 * footer pulls advance page and append to list, failed footer pulls step page back, and header
 * pulls reset both.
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
import android.widget.LinearLayout;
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

public class QuanBuDingDanFragmengt extends Fragment implements AbsListView.OnScrollListener {
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private LorraRexData lorraRexData;
	private ManagerDingdanAdapter adapter;
	private List<Map<String, Object>> list;
	private LinearLayout mLoadLayout;
	private View view;
	/**
	 * page is the number of the last page requested; footer pulls raise it and failed or empty
	 * footer pulls lower it back, so the next pull retries the same page.
	 */
	private int page = 1,page1 = 2;
	/**
	 * Sent only by the first load; the pull URLs leave page size to the server.
	 */
	private int pagesize = 10;
	private String type = "out";
	private String resultJsonString = "out";
	private int status = 0;
	private String params = "";
	private int y = 0;
	int i = 0;
	/**
	 * Static, so every instance shares the activity stored by the most recent onCreateView;
	 * adapters read it through activity().
	 */
	static Manager_DingDanactivity activity = null;
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.manager_item_dingdan_fragment, null);
		lorraRexData = new LorraRexData(getActivity());
		// The cast throws ClassCastException if this fragment is hosted by any other activity.
		activity = (Manager_DingDanactivity) getActivity();
		// initData runs before initView, yet the task's onPostExecute is posted to the main thread
		// and can run only after onCreateView returns, so mPullRefreshListView is set by then.
		initData();
		initView(view);
		setListener();
		return view;
	}

	public static Manager_DingDanactivity activity() {
		return activity;
	}

	private void setListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A header pull reloads page 1 and stamps the time as the last-updated
						// label. This URL carries no pagesize.
						if (refreshView.isHeaderShown()) {
							String label = DateUtils.formatDateTime(
									getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView
									.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							page = 1;
							params = "order/showallorder?ticket="
									+ lorraRexData.getTicket() + "&page=" + page;
							new GetDataTask().execute(params);
						}
						// A footer pull moves to the next page before building the URL. For
						// example, with page at 1 it requests page=2.
						else if (refreshView.isFooterShown()) {
							page+= 1;
							params = "order/showallorder?ticket="+ lorraRexData.getTicket() + "&page=" + page;
							new GetDataTask().execute(params);
						} else {
							mPullRefreshListView.onRefreshComplete();
						}

					}

				});

	}

	/**
	 * Builds the first-page URL, e.g. ticket T gives
	 * "order/showallorder?ticket=T&page=1&pagesize=10", and loads it with the dialog task; offline
	 * it only shows a message and sends nothing.
	 */
	private void initData() {
		if (NetworkMyHelper.isNetworkConnected(getActivity())) {
			params = "order/showallorder?ticket="+ lorraRexData.getTicket() + "&page="+ page +"&pagesize="+pagesize;
			new FragmentDingDanAsyncTask(getActivity()).execute(params);
		} else {
			Util.showMessage(getActivity(), "网络异常！请检查网络");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreateView creates lorraRexData again, so the instance made here is replaced before
		// any request uses it.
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
	 * Mode BOTH turns on header and footer pulls; getLoadingLayoutProxy(true, false) labels the
	 * header and (false, true) the footer.
	 */
	private void initView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_manager_dingdan_content);
		listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"下拉刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开以刷新");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"上拉加载");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
	}


	/**
	 * Used only for the first load; the ProgressDialog blocks the screen until onPostExecute
	 * dismisses it.
	 */
	protected class FragmentDingDanAsyncTask extends
			AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private Context context;

		public FragmentDingDanAsyncTask(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载........");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// A null result is treated below as a failed connection.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.i("fragment=======", "result="+result);
			if (result != null) {
				String[] keyNames = new String[] { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						keyNames, null);
				// A reply with any status other than "200" falls through with no message and
				// leaves the list as it was.
				if (map != null && map.size() > 0) {//当status为200是才处理数据
					if ("200".equals(map.get("status").toString())) {
						String[] keyNames2 = new String[] { "createtime",
								"status", "activity", "shop", "orderid" };
						List<Map<String, Object>> map2 = JsonHelper.jsonStringToList(map.get("data").toString(), keyNames2, null);
						if (map2.size() > 0 && map2 != null) {
							// This list becomes the one later footer pulls append to, so
							// GetDataTask extends the first load's rows in place.
							list = map2;
							adapter = new ManagerDingdanAdapter(getActivity(),
									activity(), list);
							mPullRefreshListView.setAdapter(adapter);
						}
					}
				} else {
					Util.showMessage(getActivity(), "当前没有任何订单");
					mPullRefreshListView.setAdapter(null);
				}
			} else {
				Util.showMessage(getActivity(), "与服务器连接失败");
				mPullRefreshListView.setAdapter(null);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	
	/**
	 * Serves pull refreshes only; it shows no dialog and ends each pull through onRefreshComplete.
	 */
	private class GetDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// The 3-second sleep keeps the refresh indicator visible at least that long before
				// the request starts.
				Thread.sleep(3000);// 休眠3秒钟
			} catch (InterruptedException e) {

			}
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("fragment=======", "result="+result);
			if (result != null) {
				String[] keyNames = new String[] { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						keyNames, null);
				if (map != null && map.size() > 0) {//当status为200是才处理数据
					if ("200".equals(map.get("status").toString())) {
						String[] keyNames2 = new String[] { "createtime",
								"status", "activity", "shop", "orderid" };
						List<Map<String, Object>> map2 = JsonHelper.jsonStringToList(map.get("data").toString(), keyNames2, null);
						if (map2.size() > 0 && map2 != null) {
							// A footer pull adds the next page below the rows shown; a header
							// pull shows page 1 afresh.
							if (mPullRefreshListView.isFooterShown() && adapter != null) {
								list.addAll(map2);
							}else {
								list = map2;
								adapter = new ManagerDingdanAdapter(getActivity(),activity(), list);
								mPullRefreshListView.setAdapter(adapter);
							}
							// Needed for the append path, where the adapter already holds list and
							// must redraw to show the added rows.
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						}else if (mPullRefreshListView.isFooterShown() && adapter != null) {
							// Past the last page the rows stay, and the next footer pull asks for
							// the same page again.
							page -= 1;
							mPullRefreshListView.onRefreshComplete();
						}else {
							// A header pull that returns no orders clears the list and shows the
							// empty message.
							Util.showMessage(getActivity(), "当前没有任何订单");
							mPullRefreshListView.setAdapter(null);
							mPullRefreshListView.onRefreshComplete();
						}
					} else {
						// A refused pull, e.g. with an expired ticket, leaves the rows as they are.
						if (mPullRefreshListView.isFooterShown()) {
							page -= 1;
						}
						mPullRefreshListView.onRefreshComplete();
					}
				} else {
					// An unparseable reply clears the list whichever end was pulled, and page is
					// not stepped back.
					Util.showMessage(getActivity(), "当前没有任何订单");
					mPullRefreshListView.setAdapter(null);
					mPullRefreshListView.onRefreshComplete();
				}
			} else {
				Util.showMessage(getActivity(), "与服务器连接失败");
				// A failed footer pull keeps the rows, and the next one asks for the same page again.
				if (mPullRefreshListView.isFooterShown()) {
					page -= 1;
				} else {
					mPullRefreshListView.setAdapter(null);
				}
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

}
