/*
 * Loads the current user's details from the URL passed to execute and saves some of them in
 * LorraRexData. The reply's "data" value is parsed a second time with its own key list, and
 * userid, inscTime, loginTime and telephone are stored. A non-"200" status asks the user to log in
 * again, and a null reply shows a message instead.
 */
package com.lorrarex.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.Map;

/**
 * 获取用户的详细信息
 *
 */
public class GetUserInfoAsyncTask extends AsyncTask<String, Void, String>{
	
	Context context;
	LorraRexData lorraRexData;
	public GetUserInfoAsyncTask(Context context , LorraRexData lorraRexData) {
		this.context = context;
		this.lorraRexData = lorraRexData;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result!=null){
			String[] firstKeyName = {"status", "msg", "data"};
			Map<String, Object> firstMap = JsonHelper.jsonStringToMap(result, firstKeyName, null);
			
			// A reply that does not parse, or has no status, leaves the stored user info unchanged.
			if(firstMap.get("status") == null){
				return;
			}
			// Only "200" leads to storing; the data value is turned into a string and parsed as
			// its own JSON object.
			if("200".equals(firstMap.get("status").toString())) {
				
				String[] twoKeyName = {"userid", "gender", "telephone", "birthday", "userImg", "score", "grade", "activityPart", "activityComplete", "inscTime", "loginTime", "onlinetime", "updateTime"};
				Map<String, Object> twoMap = JsonHelper.jsonStringToMap(firstMap.get("data").toString(), twoKeyName, null);
				// An empty or unparsable data object stores nothing.
				if(twoMap==null||twoMap.size()<=0) {
					return;
				}
				// Each stored key needs a non-null value, since toString is called on it.
				lorraRexData.putUserId(twoMap.get("userid").toString());
				lorraRexData.putInscTime(twoMap.get("inscTime").toString());
				lorraRexData.putLoginTime(twoMap.get("loginTime").toString());
				lorraRexData.putInscTime(twoMap.get("inscTime").toString());
				lorraRexData.putTelephone(twoMap.get("telephone").toString());
			}else{
				Util.showMessage(context, "无效的登陆，请重新登陆！");
			}
			
		}else{
			Util.showMessage(context, "未获取店铺的详细信息！");
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is used.
		return HttpURLConnHelper.loadStringFromURL(params[0]);
	}
}
