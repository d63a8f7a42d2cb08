/*
 * Fetches nearby activities once when the screen is created and logs the parsed result. onCreate
 * builds the LorraRexData store before starting the inner Main task, because Main's onPostExecute
 * reads the ticket from it on the main thread. Main shows a progress dialog and posts a fixed form
 * body to the nearby/activity path off the main thread. It then dismisses the dialog and turns the
 * JSON reply into a GetNearbyActivityBean.
 */
package com.lorrarex.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.example.zaodaoshiquyonghu.R;
import com.google.gson.Gson;
import com.lorrarex.adapter.FindAdapter;
import com.lorrarex.bean.GetNearbyActivityBean;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

/**
 * 测试附近活动接口
 * 
 */
public class ActivityTest extends Activity {

	private GetNearbyActivityBean getNearbyActivityBean;
	private FindAdapter findAdapter;
	private LorraRexData lorraRexData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		lorraRexData = new LorraRexData(this);

		new Main(this).execute("nearby/activity");
	}
	/**
	 * 请求附近活动信息
	 *
	 */
	public class Main extends AsyncTask<String, Void, String> {
		private final Context context;
		private final ProgressDialog progressDialog;

		private Main(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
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
			Log.i("test","result:"+result);
			progressDialog.dismiss();
			Gson gson = new Gson();

			// A null or empty reply shows an error message, and a reply that arrives while no
			// ticket is stored is dropped without parsing.
			if (result != null && !"".equals(result)) {
				//字符串转为实体类
				if(lorraRexData.getTicket() != null && !"".equals(lorraRexData.getTicket())){
					getNearbyActivityBean = gson.fromJson(result, GetNearbyActivityBean.class);
					Log.i("test",getNearbyActivityBean.toString());
				}


			} else {
				Util.showMessage(context, " 未知错误...");
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("TAG", "TAG0" + params[0]);
			// The passed argument is only logged; the path and the body sent here are fixed, and
			// page 2 is requested.
			return HttpURLConnHelper.doPostSubmit("nearby/activity",
					"ticket=YOUR_TICKET&latitude=31.257061&" +
							"longitude=121.457086&distance=&cuisineId=&page=2");

		}
	}



}
