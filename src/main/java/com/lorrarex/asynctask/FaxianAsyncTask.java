/*
 * Fetches nearby activities and fills the Find tab's list. doInBackground posts through
 * HttpURLConnHelper. onPostExecute parses the reply with Gson into GetNearbyActivityBean, flattens
 * every shop's activity list into one CountActivity per activity, and sets a new FindAdapter on
 * the ListView inside R.id.ptr_lv. When no bean is parsed, a load-failure message is shown
 * instead.
 */
package com.lorrarex.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.example.zaodaoshiquyonghu.R;
import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.lorrarex.adapter.FindAdapter;
import com.lorrarex.bean.ActivityList;
import com.lorrarex.bean.CountActivity;
import com.lorrarex.bean.Data;
import com.lorrarex.bean.GetNearbyActivityBean;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.Util;

import java.util.ArrayList;

public class FaxianAsyncTask extends AsyncTask<String, Void, String>{
	
	private final Context context;
	/**
	 * Passed as the first argument of doPostSubmit.
	 */
	private String param;
	private final ProgressDialog progressDialog;
	/**
	 * context is the activity that shows the Find tab's list (R.id.ptr_lv), which the rows fill.
	 */
	public FaxianAsyncTask(Context context, String param) {
		this.context = context;
		this.param=param;
		progressDialog = new ProgressDialog(context);
		Log.i("test", "oldcurrentime="+System.currentTimeMillis());
		progressDialog.setMessage("获取信息中....");
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		
		
		Gson gson = new Gson();
		if(result!=null){
			Log.i("ada", result);
		}
	
		 // Gson returns null for a null reply, which leads to the failure message below.
		 GetNearbyActivityBean getNearbyActivityBean = gson.fromJson(result, GetNearbyActivityBean.class);		
		
		if(getNearbyActivityBean!=null){
			
			ArrayList<Data> dataList = getNearbyActivityBean.getData();
			// For example, two shops with three and one activities give four rows, each pairing
			// its shop and distance with a single activity.
			for(Data data0: dataList){
				ArrayList<ActivityList> activityLists = data0.getActivityList();
			
				for(ActivityList aList:activityLists){
					CountActivity countActivity = new CountActivity();
					countActivity.setShop(data0.getShop());
					countActivity.setDis(data0.getDis());
					countActivity.setActivityList(aList);
					findAdapteArrayList.add(countActivity);
				}
				
			}
			// A new adapter is built and set on each run, replacing whatever the list showed
			// before.
			FindAdapter findAdapter = new FindAdapter(context, findAdapteArrayList);

			// The cast to Activity throws for any other kind of context.
			PullToRefreshListView findView = (PullToRefreshListView) ((Activity) context).findViewById(R.id.ptr_lv);
			ListView ptr_lv = findView.getRefreshableView();
			ptr_lv.setAdapter(findAdapter);
	
			
		}else{
			Util.showMessage(context, "数据加载失败..");
		}
		
	}

	/**
	 * Holds the flattened CountActivity rows; it is created with the task, and a task instance
	 * executes only once, so each run starts with an empty list.
	 */
	private ArrayList<Object> findAdapteArrayList = new ArrayList<Object>();
	
	@Override
	protected String doInBackground(String... params) {
		Log.i("TAG", "TAG0"+params[0]);
		// The request goes to the constructor's param and carries params[0].
		return HttpURLConnHelper.doPostSubmit(param, params[0]);
	}
}
