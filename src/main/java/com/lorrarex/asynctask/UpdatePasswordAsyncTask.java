package com.lorrarex.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the old and new passwords for the stored ticket and, when the server answers status 200,
 * shows its message and starts a logout task for that same ticket.
 */
public class UpdatePasswordAsyncTask extends AsyncTask<String, Void, String>{
	private LorraRexData lorraRexData;
	private String old_password,new_password;
	private final Context context;
	private  final ProgressDialog progressDialog;
	
	public UpdatePasswordAsyncTask(Context context,String old_password,String new_password) {
		 this.context = context;
		 this.lorraRexData=new LorraRexData(context);
		 progressDialog = new ProgressDialog(context);
		 this.old_password = old_password;
		 this.new_password = new_password;
		 progressDialog.setMessage("密码修改中....");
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
		// A null result only dismisses the dialog and shows no message.
		if(result != null){
			String[] name = {"status","msg","data"};	
			Map<String, Object> map = JsonHelper.jsonStringToMap(result, name, null);
			// A reply that does not parse, or has no status, shows no message, as a null one.
			if(map.get("status") == null){
				return;
			}
			// The status is compared as text, so a numeric 200 and a string "200" in the JSON both
			// match.
			if("200".equals(map.get("status").toString())){
				Util.showMessage(context, map.get("msg").toString());		
				String url = "user/logout/" + lorraRexData.getTicket();
				new ExitAsyncTask(context.getApplicationContext(), lorraRexData).execute(url);
			}else{
				Util.showMessage(context, map.get("msg").toString());		
			}
		}
		
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("test", params[0].toString());
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticket", lorraRexData.getTicket());
		map.put("oldpwd", old_password);
		map.put("newpwd", new_password);
		// Posts ticket, oldpwd and newpwd as UTF-8 form fields to the URL passed as the first
		// execute argument.
		return HttpURLConnHelper.doPostSubmitBody(map, null, null, "utf-8", params[0], null);
	}
	
	
}
