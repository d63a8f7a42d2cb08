/*
 * Loads the URL given as the first execute argument through HttpURLConnHelper while a progress
 * dialog is shown. The reply is parsed for "status", "msg" and "data", and a message reports
 * either success or the reply's msg text.
 */
package com.lorrarex.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.Util;

import java.util.Map;

public class DeleteActivityAsyncTask extends AsyncTask<String, Void, String>{

	private final Context context;
	ProgressDialog progressDialog;
	public DeleteActivityAsyncTask(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在停止活动！");
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog is built in the constructor, so the task must be created with a context that
		// can show dialogs.
		progressDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Dismissed before any check, so a null reply still closes the dialog and shows nothing
		// else.
		progressDialog.dismiss();
		if (result != null) {
			String[] firstKeyNames = {"status", "msg", "data"};
			Map<String, Object> firstMap = JsonHelper.jsonStringToMap(result, firstKeyNames, null);
			
			if (firstMap != null && firstMap.size() > 0) {
				// Only the "200" status gives the success message; any other status shows the
				// reply's msg.
				if("200".equals(firstMap.get("status").toString())) {
					Util.showMessage(context, "删除成功");
					
				} else {
					Util.showMessage(context,firstMap.get("msg").toString());
				}
			}
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Runs off the UI thread; only the first argument is used.
		return HttpURLConnHelper.loadStringFromURL(params[0]);
	}
}
