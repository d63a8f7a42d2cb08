/*
 * Shows a list of user messages fetched from the server as JSON, with pull-down refresh and
 * pull-up loading. On creation it builds the list widget and its labels, starts one load behind a
 * progress dialog, then registers the pull listener, and each pull starts a delayed background
 * request. Both load paths share the adapter, the list widget, the ticket source and the paging
 * fields, and each successful response replaces the adapter outright.
 */
package com.lorrarex.fragment.messagefragmengt;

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
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.example.zaodaoshiquyonghu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarex.adapter.ManagerMessageAdapter;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.List;
import java.util.Map;

public class XiTongMessageFragmengt extends Fragment implements OnScrollListener {

	private View view;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private ManagerMessageAdapter adapter;
	/**
	 * page is sent by every header pull and is not changed anywhere in this class; pagesize grows
	 * on each footer pull.
	 */
	private int page = 1, page1 = 2, pagesize = 10;
	/**
	 * type is sent as the type query value and is also handed to every adapter; params keeps the
	 * last pull URL.
	 */
	private String type = "0", params;
	/**
	 * Supplies the ticket that every request URL carries; it is created in onCreate.
	 */
	private LorraRexData lorraRexData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.manager_item_message_fragment, null);
		// initView must run first because setListener attaches to mPullRefreshListView, which
		// initView looks up.
		initView(view);
		initData();
		setListener();
		return view;
	}

	/**
	 * Decides what a finished pull gesture does by which end of the list is showing its loading
	 * layout.
	 */
	private void setListener() {
		// 对mPullRefreshListView设置上下拉监听事件的回调，这个监听是PullToRefreshBase的，它里面包括了LisView和GridView
		// 一旦有下啦他就会到达这里
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 当我们现在是下拉刷新
						if (refreshView.isHeaderShown()) {
							// 这里是刷新执行的操作
							String label = DateUtils.formatDateTime(
									getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);

							// 设置上次刷新的时间
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);

							params = "msg/findusermessage?ticket="
									+ lorraRexData.getTicket() + "&type=" + type
									+ "&page=" + page;
							new GetDataTask().execute(params);
							// 当我们下拉到最底部时开端实现刷新
						} else if (refreshView.isFooterShown()) {
							// pagesize becomes twice itself plus 10, so it goes 10 to 30 on the
							// first footer pull and 30 to 70 on the second; the URL carries only
							// pagesize, not page.
							pagesize = pagesize + 10 + pagesize;
							params = "msg/findusermessage?ticket="
									+ lorraRexData.getTicket() + "&type=" + type
									+ "&pagesize=" + pagesize;
							new GetDataTask().execute(params);
						} else {
							// Neither end is shown, so the spinner is stopped at once and no
							// request is made.
							mPullRefreshListView.onRefreshComplete();
						}
					}

				});
	}

	/**
	 * The first load shows a toast and makes no request when the network is down; its URL carries
	 * neither page nor pagesize.
	 */
	private void initData() {
		// 判断 网络是否可用
		if (!NetworkMyHelper.isNetworkConnected(getActivity())) {
			Util.showMessage(getActivity(), "网络异常,请检查网络!");
		} else {
			String params = "msg/findusermessage?ticket="
					+ lorraRexData.getTicket() + "&type=" + type;
			// This path uses the dialog task, while later pulls use GetDataTask, which relies on
			// the pull widget's own indicator.
			new MessageAsynctask(getActivity()).execute(params);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is attached by the time onCreate runs, so getActivity() is usable here.
		// onCreate runs before onCreateView, so lorraRexData exists before initData builds its URL.
		if (null == lorraRexData) {
			lorraRexData = new LorraRexData(getActivity());
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Looks up the pull list and sets separate header and footer labels; the empty pull labels
	 * leave only the other texts visible.
	 */
	private void initView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_manager_message_content);
		// 初始化listView对象
		listView = mPullRefreshListView.getRefreshableView();

		// 设置是否是双上拉刷新
		mPullRefreshListView.setMode(Mode.BOTH);

		// 设置下拉刷新文本
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开以刷新");

		// 设置上啦刷新文本
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"上拉加载");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
	}

	/**
	 * Runs the first load: the dialog shows before the request and is dismissed when the result
	 * arrives, whatever it holds.
	 */
	protected class MessageAsynctask extends AsyncTask<String, Void, String> {
		private Context context;
		private ProgressDialog progressDialog;

		MessageAsynctask(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载,请稍等...........");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.i("fragment=======", "result=" + result);
			// A null result changes nothing and shows no message.
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> firstMap = JsonHelper.jsonStringToMap(
						result, firstKeyNames, null);
				// A status other than 200 also falls through silently, leaving the list unchanged.
				if (firstMap != null && firstMap.size() > 0
						&& "200".equals(firstMap.get("status").toString())) {
					String[] twoKeyNames = { "total", "rows" };
					// The data field is parsed again from its string form into total and rows, and
					// rows is then parsed as a list of message objects.
					Map<String, Object> twoMap = JsonHelper.jsonStringToMap(
							firstMap.get("data").toString(), twoKeyNames, null);
					if (twoMap.size() > 0 && twoMap != null) {
						String[] threeKeyNames = { "messageid", "userid",
								"title", "content", "type" };
						List<Map<String, Object>> threeMap = JsonHelper
								.jsonStringToList(
										twoMap.get("rows").toString(),
										threeKeyNames, null);
						if (threeMap.size() > 0 && threeMap != null) {
							// A new adapter is built from this response alone, so earlier rows are
							// replaced, not appended.
							adapter = new ManagerMessageAdapter(getActivity(),
									threeMap, type);
							mPullRefreshListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							Util.showMessage(getActivity(), "当前没有任何消息");
							// An empty rows list clears the list and shows a no-messages toast.
							mPullRefreshListView.setAdapter(null);
						}
					} else {
						Util.showMessage(getActivity(), "当前没有任何消息");
						mPullRefreshListView.setAdapter(null);
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; params[0] is the relative request path built by the
			// caller.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
	}

	/**
	 * Serves both pull directions; unlike MessageAsynctask it must end the pull widget's refresh
	 * state on every outcome.
	 */
	private class GetDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("fragment=======", "result=" + result);
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> firstMap = JsonHelper.jsonStringToMap(
						result, firstKeyNames, null);
				if (firstMap != null && firstMap.size() > 0
						&& "200".equals(firstMap.get("status").toString())) {
					String[] twoKeyNames = { "total", "rows" };
					Map<String, Object> twoMap = JsonHelper.jsonStringToMap(
							firstMap.get("data").toString(), twoKeyNames, null);
					if (twoMap.size() > 0) {
						if (twoMap != null) {
							String[] threeKeyNames = { "messageid", "userid",
									"title", "content", "type" };
							List<Map<String, Object>> threeMap = JsonHelper
									.jsonStringToList(twoMap.get("rows")
											.toString(), threeKeyNames, null);
							if (threeMap.size() > 0 && threeMap != null) {
								adapter = new ManagerMessageAdapter(getActivity(), threeMap, type);
								mPullRefreshListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// After the new adapter is set, the list is moved to position 10.
								int selection = 10;
								mPullRefreshListView.getRefreshableView()
								.setSelection(selection);
								selection = selection + 10;
								mPullRefreshListView.onRefreshComplete();
							} else {
								Util.showMessage(getActivity(), "当前没有任何消息");
								mPullRefreshListView.setAdapter(null);
								mPullRefreshListView.onRefreshComplete();
							}

						}
					} else {
						Util.showMessage(getActivity(), "当前没有任何消息");
						mPullRefreshListView.setAdapter(null);
						mPullRefreshListView.onRefreshComplete();
					}
				}
			}
			// A failed or refused pull ends too.
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Every pull waits three seconds before fetching; an interrupt just cuts the wait
				// short and the fetch still runs.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
	}

	/**
	 * Both scroll callbacks are empty, and loading is driven only by the pull listener.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
