/*
 * Loads the administrator's card list from the server path card/showallcard, sending the ticket
 * kept in LorraRexData, and shows it in a pull-to-refresh list. The first load runs KaBaoTask
 * behind a progress dialog. Later pulls run GetDataTask, which waits three seconds before its
 * request. Both tasks fetch on a background thread and parse the reply as status, msg and data. On
 * status "200" they build a fresh ManagerKaBaoAdapter from the data rows, so each reply replaces
 * the list rather than adding to it.
 */
package com.lorrarex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.zaodaoshiquyonghu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarex.adapter.ManagerKaBaoAdapter;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.List;
import java.util.Map;

/**
 * 
 * 管理员的卡包查询
 */
public class Manager_KaBaoActivity extends FragmentActivity {
	private ImageView iv_left_back; // 左侧的返回图标控件
	private RelativeLayout rl_left;
	private PullToRefreshListView mPullRefreshListView;
	private LorraRexData lorraRexData;
	private ManagerKaBaoAdapter adapter;
	/**
	 * The first load always asks for page 1. nextPage starts at 2 and is post-incremented on each
	 * pull-down, so the first pull asks for page 2 and the next for page 3.
	 */
	private int page = 1;
	private int nextPage = 2;
	/**
	 * Grows on each pull from the bottom to twice its value plus 10, so the first such pull sends
	 * 30, then 70, then 150.
	 */
	private int pagesize =10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_iten_kabaochaxun);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		InitView();
		initData();
		setViewListener();
	}

	private void initData() {
		// When offline, no request is sent and the list stays empty until a later pull succeeds.
		if (NetworkMyHelper.isNetworkConnected(Manager_KaBaoActivity.this)) {
			String paramsURl = "card/showallcard?ticket="
					+ lorraRexData.getTicket() + "&page=" + page;
			KaBaoTask kaBaoTask = new KaBaoTask(Manager_KaBaoActivity.this);
			kaBaoTask.execute(paramsURl);
		} else {
			Util.showMessage(this, "网络异常");
		}
	}

	private void setViewListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The header shows on a pull from the top and the footer on a pull from
						// the bottom; in any other case the indicator is closed at once so it does
						// not keep spinning.
						if (refreshView.isHeaderShown()) {
							// 下拉刷新的时候---加载数据
							String label = DateUtils.formatDateTime(
									Manager_KaBaoActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// Do work to refresh the list here.
							String paramsURl = "card/showallcard?ticket="
									+ lorraRexData.getTicket() + "&page="
									+ nextPage++;
							new GetDataTask().execute(paramsURl);
						}
						// 滑动到底部加载
						else if (refreshView.isFooterShown()) {
							pagesize = pagesize + (pagesize + 10);
							// This request names no page, only the enlarged pagesize.
							String paramsURl = "card/showallcard?ticket="
									+ lorraRexData.getTicket() + "&pagesize="
									+ pagesize;
							new GetDataTask().execute(paramsURl);
						} else {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});
	}

	private void InitView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_manager_kabao_PullToRefreshListView);
		iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);
		rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/*** Toast信息提示 */
	public void MyTost(String str) {
		Toast.makeText(Manager_KaBaoActivity.this, str, Toast.LENGTH_LONG)
				.show();
	}

	/*** 卡包查询任务 第一次 */
	private class KaBaoTask extends AsyncTask<String, Void, String> {
		private Context mContext;
		private ProgressDialog progressDialog;

		public KaBaoTask(Context context) {
			mContext = context;
			// Built in the constructor and shown in onPreExecute, both of which run on the UI
			// thread.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在查询,请稍等...........");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any check, so the dialog closes even when the request returned
			// null.
			progressDialog.dismiss();
			// A null result ends the load with no message and no rows.
			if (result != null) {
				String[] firstKyeName = { "status", "msg", "data" };
				Map<String, Object> parseToMap = JsonHelper.jsonStringToMap(
						result, firstKyeName, null);
				if (parseToMap.size() > 0 && parseToMap != null) {
					// Status is compared as text; any value other than "200" leaves the list
					// unchanged without a message.
					if (parseToMap.get("status").toString().equals("200")) {
						// Key names passed to JsonHelper for each row of the data array; the
						// adapter is built from the resulting maps.
						String[] twoKyeName = { "endDate", "requestMoney",
								"status", "money" };
						List<Map<String, Object>> list = JsonHelper
								.jsonStringToList(parseToMap.get("data")
										.toString(), twoKyeName, null);
						if (list != null && list.size() > 0) {
							adapter = new ManagerKaBaoAdapter(
									Manager_KaBaoActivity.this, list);
							mPullRefreshListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						} else {
							// An empty data array detaches the adapter, clearing any rows shown,
							// and reports that there are no coupons.
							mPullRefreshListView.setAdapter(null);
							Util.showMessage(Manager_KaBaoActivity.this,
									"暂无任何优惠卷...........");
						}
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... paramsUrl) {
			return HttpURLConnHelper.loadStringFromURL(paramsUrl[0]);
		}
	}

	/*** 卡包查询任务 ---下拉刷新---上拉加载数据 */
	private class GetDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... paramsURL) {
			try {
				// Holds the pull indicator for at least three seconds before the request starts,
				// on the background thread.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return HttpURLConnHelper.loadStringFromURL(paramsURL[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Every answer ends the pull indicator, a failed request or another status included.
			mPullRefreshListView.onRefreshComplete();
			if (result != null) {
				String[] firstKyeName = { "status", "msg", "data" };
				Map<String, Object> parseToMap = JsonHelper.jsonStringToMap(
						result, firstKyeName, null);
				if (parseToMap.size() > 0 && parseToMap != null) {
					if (parseToMap.get("status").toString().equals("200")) {
						String[] twoKyeName = { "endDate", "requestMoney",
								"status", "money" };
						List<Map<String, Object>> list = JsonHelper
								.jsonStringToList(parseToMap.get("data")
										.toString(), twoKyeName, null);
						// A non-empty reply replaces the whole list with a new adapter, so pages
						// fetched earlier are not kept.
						if (list.size() > 0 && list != null) {
							int selection = 10;
							adapter = new ManagerKaBaoAdapter(
									Manager_KaBaoActivity.this, list);
							mPullRefreshListView.setAdapter(adapter);
							// 通知列表加载数据
							adapter.notifyDataSetChanged();
							// Scrolls the list to position 10 of the new rows.
							mPullRefreshListView
									.getRefreshableView().setSelection(selection);
							selection = selection+10;
							mPullRefreshListView.onRefreshComplete();
						} else {
							mPullRefreshListView.onRefreshComplete();
							Util.showMessage(Manager_KaBaoActivity.this,
									"暂无任何新的优惠卷......");
						}
					} else {
						// A status other than "200" is reported with the same message as an empty
						// parse result.
						Util.showMessage(Manager_KaBaoActivity.this, "网络连接失败");
					}
				} else {
					Util.showMessage(Manager_KaBaoActivity.this, "网络连接失败");
				}
			}
		}
	}
	


}
