/*
 * Loads the URL given as the first execute argument in the background and returns the reply
 * string, with no UI callbacks.
 */
package com.lorrarex.asynctask;

import android.os.AsyncTask;

import com.lorrarex.util.HttpURLConnHelper;

public class Get_CAsyncTask extends AsyncTask<String, Void, String>{
		
	@Override
	protected String doInBackground(String... params) {
		return HttpURLConnHelper.loadStringFromURL(params[0]);
	}

	
}
