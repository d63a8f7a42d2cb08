/*
 * Shows the user's messages of type "1" from "msg/findusermessage" in a pull-to-refresh list.
 * onCreateView starts a first load behind a progress dialog and then sets up the list and its pull
 * listener. Header pulls request page 1 again. Footer pulls re-request the whole list with a page
 * size that grows on every pull. Each reply is parsed in two levels, status/msg/data and then
 * data's total/rows, and every successful load replaces the adapter with a fresh one built from
 * rows.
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
import android.widget.ListView;

import com.example.zaodaoshiquyonghu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarex.adapter.ManagerMessageAdapter;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.List;
import java.util.Map;

public class ShangHuMessageFragmengt extends Fragment implements AbsListView.OnScrollListener {
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private ManagerMessageAdapter adapter;
	private List<Map<String, Object>> list;
	private View view;
	/**
	 * No shown code changes page, so every URL that carries it asks for page 1.
	 */
	private int page = 1, page1 = 2;
	private String params;
	/**
	 * Only footer pulls send it, and each one enlarges it; the value is never reset.
	 */
	private int pagesize = 10;//每页显示10个数据
	private LorraRexData lorraRexData;
	/**
	 * Sent as the type parameter of every request and passed to each adapter.
	 */
	private String type = "1" ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.manager_item_message_fragment, null);
		// initData relies on lorraRexData from onCreate, which has already run. Its result is applied
		// after initView, once onCreateView has returned.
		initData();
		initView(view);
		setListener();
		return view;
	}

	private void setListener() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (refreshView.isHeaderShown()) {
							String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME	| DateUtils.FORMAT_SHOW_DATE	| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							// Carries page but not pagesize, so a header pull falls back to the
							// server's page size even after footer pulls enlarged it.
							params = "msg/findusermessage?ticket=" + lorraRexData.getTicket() +"&type=" + type +"&page=" + page;
							new GetDataTask().execute(params);
						}else if (refreshView.isFooterShown()) {
								// Each footer pull sets pagesize to 2*pagesize+10: 10 becomes 30,
								// then 70, then 150. This URL has no page, so it refetches from the
								// start with a larger size.
								pagesize = pagesize + (pagesize+10);
								params = "msg/findusermessage?ticket=" + lorraRexData.getTicket() +"&type=" + type +"&pagesize=" + pagesize;
								new GetDataTask().execute(params);
						} else {
							mPullRefreshListView.onRefreshComplete();
						}

					}

				});

	}

	/**
	 * Uses lorraRexData set up in onCreate; offline it shows a message and sends nothing.
	 */
	private void initData() {
		if (NetworkMyHelper.isNetworkConnected(getActivity())) {
			// This local params hides the field, so the field keeps its last pull URL.
			String params = "msg/findusermessage?ticket=" + lorraRexData.getTicket() +"&type=" + type+"&page=" + page;
			new ShangHuMessageAsynctask(getActivity()).execute(params);
		} else {
			Util.showMessage(getActivity(), "网络异常,请检查网络!");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (lorraRexData == null) {
			lorraRexData = new LorraRexData(getActivity());
		}
		super.onCreate(savedInstanceState);
	}

	private void initView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_manager_message_content);
		listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
	}

	
	/**
	 * Runs only for the first load, with a dialog that stays up until onPostExecute.
	 */
	private class ShangHuMessageAsynctask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private Context context;

		ShangHuMessageAsynctask(Context context) {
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
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();//关闭对话框
			Log.i("fragment=======", "result=" + result);
			if (result != null) {
				String[] keyNames = new String[] { "status", "msg", "data" };
				Map<String, Object> map1= JsonHelper.jsonStringToMap(result, keyNames, null);
				// A null reply, an unparsed one or a status other than "200" ends here with no
				// message and no adapter.
				if (map1 != null && map1.size() > 0) {// 当status为200是才处理数据
					if ("200".equals(map1.get("status").toString())) {
						String[] childKeyNames1 = new String[] { "total", "rows" };
						// data is a nested object; total is parsed but only rows feeds the list.
						Map<String, Object> map2 = JsonHelper.jsonStringToMap(map1.get("data").toString(),childKeyNames1,null);
						if (map2.size() > 0 ) {
							if (map2 != null) {
								String[] childKeyNames2 = new String[] {"messageid", "userid", "title", "content", "type" };
								List<Map<String, Object>> list = JsonHelper.jsonStringToList(map2.get("rows").toString(),childKeyNames2,null);
								if (list.size() > 0 && list != null){
									// The adapter receives type as well as the rows.
									adapter = new ManagerMessageAdapter(getActivity(),list,type);
									mPullRefreshListView.setAdapter(adapter);	
								}else {
									mPullRefreshListView.setAdapter(null);
								}
							}
						} else {
							mPullRefreshListView.setAdapter(null);
						}
					} 
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Serves both pulls; after a 3-second sleep it fetches and then replaces the adapter with
	 * whatever rows came back.
	 */
	private class GetDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(3000);// 休眠3秒钟
			} catch (InterruptedException e) {

			}
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("fragment=======", "result=" + result);
			if (result != null) {
				String[] keyNames = new String[] { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						keyNames, null);
				if (map != null && map.size() > 0) {// 当status为200是才处理数据
					if ("200".equals(map.get("status").toString())) {
						String[] childKeyNames1 = new String[] { "total", "rows" };
						Map<String, Object> map2 = JsonHelper.jsonStringToMap(map.get("data").toString(),childKeyNames1,null);
						if (map2.size() > 0 ) {
							if (map2 != null) {
								String[] childKeyNames2 = new String[] {"messageid", "userid", "title", "content", "type" };
								List<Map<String, Object>> list = JsonHelper.jsonStringToList(map2.get("rows").toString(),childKeyNames2,null);
								if (list.size() > 0 && list != null){
									// i is a fresh local each time, so selection always goes to
									// position 10; e.g. after a footer pull with pagesize 30 the
									// list is rebuilt from the top and then jumps to the 11th row.
									int i = 10;
									adapter = new ManagerMessageAdapter(getActivity(),list,type);
									mPullRefreshListView.setAdapter(adapter);	
									adapter.notifyDataSetChanged();
									mPullRefreshListView.getRefreshableView().setSelection(i);
									i+= 10;
									// Ends the pull here on success; the final call after the
									// branches also ends it on any other path.
									mPullRefreshListView.onRefreshComplete();
								}else {
									// An empty rows array clears the list and shows the
									// no-messages text.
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
			}
			// A failed or refused pull ends too.
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
