/*
 * Shows the radar history list from data already kept in a LorraRexData store, with a title bar
 * whose left area closes the screen and whose right area clears the history. onCreate creates the
 * store first. Then initView finds the views, titleClick wires the two title areas, and initData
 * parses the stored string into row maps and hands them to LeiDaHistoryAdapter. Clearing writes
 * empty values back to the store and removes the adapter from the list.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.adapter.LeiDaHistoryAdapter;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.List;
import java.util.Map;

/***
 * 雷达历史
 * ***/
public class LeiDaHistoryActivity extends Activity {
	private RelativeLayout rl_titleleft;
	private RelativeLayout rl_titleright;
	private TextView type_textView_title_name;
	private TextView title_right_click;
	private ImageView type_imageView_title_slide;
	private ListView leida_history_list;
	private LeiDaHistoryAdapter adapter;
	private LorraRexData lorraRexData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leida_history);
		// Created before initData and before either click handler can run, since both read or
		// write it.
		lorraRexData= new LorraRexData(this);
		MyAppLication.getInstance().addActivity(this);
		initView();
		titleClick();
		// Must follow initView, because it sets the adapter on the ListView that initView looks
		// up.
		initData();
	}

	/**
	 * Fills the list from data already stored through LorraRexData; no network request is made here.
	 */
	private void initData() {
		String data=lorraRexData.getData();
		String []  keyNames={"shop","activityList"};
		// The two key names and a null third argument go straight to JsonHelper, and each map in
		// the result becomes one row for the adapter.
		List<Map<String, Object>> list=JsonHelper.jsonStringToList(data, keyNames, null);
		adapter = new LeiDaHistoryAdapter(LeiDaHistoryActivity.this, list);
		leida_history_list.setAdapter(adapter);
		
	}

	private void initView() {
		type_imageView_title_slide = (ImageView) findViewById(R.id.type_imageView_title_slide);
		rl_titleleft=(RelativeLayout)findViewById(R.id.rl_titleleft);
		rl_titleright=(RelativeLayout)findViewById(R.id.rl_titleright);

		type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);
		type_textView_title_name.setText("雷达历史");
		
		title_right_click=(TextView)findViewById(R.id.title_right_click);
		title_right_click.setText("清空");

		leida_history_list = (ListView) findViewById(R.id.leida_history_list);
		leida_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

			}
		});
	}
	private void titleClick() {
		rl_titleleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rl_titleright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Util.showMessage(LeiDaHistoryActivity.this, "清空........");
				// The stored history is emptied too, keeping a result with an empty data array
				// for the adapter to read.
				lorraRexData.putData("[]");
				lorraRexData.putResult("{\"data\":[]}");
				// Detaching the adapter empties the visible list at once, without reading the
				// store again.
				leida_history_list.setAdapter(null);
			}
		});
	}
	
	
}
