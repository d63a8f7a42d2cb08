/*
 * Logs the user out. It loads the URL passed to execute and, on a "200" status, clears the stored
 * login state and ticket in LorraRexData and opens LoginActivity. Any other status shows the
 * reply's msg, and a null or unparsable reply does nothing.
 */
package com.lorrarex.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lorrarex.user.LoginActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.Map;

public class ExitAsyncTask extends AsyncTask<String, Void, String>{
	
	Context context;
	LorraRexData lorraRexData;
	public ExitAsyncTask(Context context, LorraRexData lorraRexData) {
		this.context=context;
		this.lorraRexData = lorraRexData;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result!=null){
			String[] firstKeyNames = {"status","msg","data"};
			Map<String, Object> firstMap = JsonHelper.jsonStringToMap(result, firstKeyNames, null);
			if(firstMap==null || firstMap.size()<=0){
				return;
			}
			if("200".equals(firstMap.get("status").toString())){
				Util.showMessage(context, "退出成功");
				// Login state and ticket are cleared before the login screen starts, so that
				// screen sees a logged-out user.
				lorraRexData.putLoginState(false);
				lorraRexData.putTicket(null);
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				// NEW_TASK lets startActivity work even when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			}else{
				Util.showMessage(context, firstMap.get("msg").toString());
			}
		}
		
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is used, as the URL.
		return HttpURLConnHelper.loadStringFromURL(params[0]);
	}
}
