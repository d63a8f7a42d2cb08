/*
 * Shows the imager_loader_test layout and, during onCreate, fills a local map with a longitude and
 * latitude pair that lives only inside that method.
 */
package com.lorrarex.test;

import android.app.Activity;
import android.os.Bundle;

import com.example.zaodaoshiquyonghu.R;

import java.util.HashMap;
import java.util.Map;

public class ImagerLoaderTest extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imager_loader_test);

		Map<String , String > map = new HashMap<String , String>();
		map.put("longitude", "121.457447");
		map.put("latitude", "31.25711");

	}

}
