/*
 * Posts a type and a content text, together with the given file bytes and file name, to the URL
 * given as the first execute argument. doInBackground builds the form fields, including the stored
 * ticket, and sends them as utf-8 through HttpURLConnHelper. onPostExecute logs the reply and
 * parses its status, msg and data.
 */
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

public class JianYiFanKuiAsynctask extends AsyncTask<String, Void, String>{
	
	private ProgressDialog progressDialog;
	/**
	 * Bytes and name of the file sent along with the form fields.
	 */
	private byte[] fileBytes;
	private Context context;
	private String filename;
	private LorraRexData lorraRexData;
	private String content;
	private String type;
	
	public JianYiFanKuiAsynctask(Context context,String type,String content, byte[] fileBytes, String filename){
		this.context = context;
		this.type = type;
		this.fileBytes = fileBytes;
		this.filename = filename;
		this.content = content;
		// The ticket is read from this LorraRexData in doInBackground, so a ticket stored after
		// construction is still sent.
		lorraRexData = new LorraRexData(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.i("result11111111111111111", "result="+result);
		if(result!=null){
			String[] firstKeyName = {"status", "msg", "data"};
			Map<String, Object> map = JsonHelper.jsonStringToMap(result, firstKeyName, null);
			if(map!=null&&map.size()>0){
				// The raw map value is compared, so this matches only when the parsed status is
				// the String "200".
				if("200".equals(map.get("status"))) {
					
				}else{
				}
			}
			
		}else{
			// Reached only when result is null.
			Util.showMessage(context, result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Form fields for the post: the stored ticket, the type and the content given at
		// construction.
		Map<String, String> param = new HashMap<String, String>();
		param.put("ticket", lorraRexData.getTicket());
		param.put("type", type);
		param.put("content", content);
		return HttpURLConnHelper.doPostSubmitBody(param, filename, fileBytes, "utf-8", params[0], null);
	}
}
