/*
 * Fetches the text at the URL passed as the first execute argument on a background thread while a
 * progress dialog is shown. onPostExecute runs on the UI thread and dismisses the dialog first, so
 * the dialog is closed on every path. A null reply shows a network-failure message; any other
 * reply is parsed and its msg is shown.
 */
package com.lorrarex.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.Util;

import java.util.Map;

public class UpdateVersionAsyncTask extends AsyncTask<String, Void, String>{
	private Context context;
	private ProgressDialog progressDialogdialog;
	
	public UpdateVersionAsyncTask(Context context) {
		this.context=context;
		progressDialogdialog = new ProgressDialog(context);
		progressDialogdialog.setMessage("版本检测中......");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialogdialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("test", "SettingActivity="+params[0].toString());
		return HttpURLConnHelper.loadStringFromURL(params[0].toString());
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		progressDialogdialog.dismiss();
		// A failed request says so, since an up-to-date answer shows nothing.
		if (result == null) {
			Util.showMessage(context, "网络连接失败");
			return;
		}
		// These keys are read from the reply. msg is shown unless the stuts value equals the
		// Integer 200 under equals, so an up-to-date answer stays silent.
		String[] name = {"stuts","msg","data"};	
		Map<String, Object> map=JsonHelper.jsonStringToMap(result.toString(), name, null);
		if(!map.get("stuts").equals(200)){
			Util.showMessage(context, map.get("msg").toString());
		}
	}

}
