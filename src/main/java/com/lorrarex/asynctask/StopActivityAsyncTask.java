/*
 * Loads the URL given as the first execute argument and reports the outcome. A "200" status shows
 * a stop-success message, and any other status shows the reply's msg. A null reply or an empty
 * parse shows nothing.
 */
package com.lorrarex.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.Util;

import java.util.Map;

public class StopActivityAsyncTask extends AsyncTask<String, Void, String>{
	
	private final Context context;
	ProgressDialog progressDialog;
	public StopActivityAsyncTask(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在停止活动！");
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		if (result != null) {
			String[] firstKeyNames = {"status", "msg", "data"};
			Map<String, Object> firstMap = JsonHelper.jsonStringToMap(result, firstKeyNames, null);
			
			if (firstMap != null && firstMap.size() > 0) {
				// Status goes through toString, so either a String "200" or a number 200 from the
				// parse matches.
				if("200".equals(firstMap.get("status").toString())) {
					Util.showMessage(context, "停止成功");
					
				} else {
					Util.showMessage(context,firstMap.get("msg").toString());
				}
			}
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is used, as the URL.
		return HttpURLConnHelper.loadStringFromURL(params[0]);
	}
}
