/*
 * Shows evaluations in a ListView: initView binds it to an EvaluateAdapter built only from this
 * activity's context, and initData does nothing here.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.navisdk.R;
import com.lorrarex.adapter.EvaluateAdapter;
import com.lorrarex.util.MyAppLication;

/**
 * 
 * 评价 显示列表
 */
public class EvaluateActivity extends Activity {
	private ListView evaluate_ListView;
	private EvaluateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_ui_layout);
		// 将所有的Activity保存在MyAppLication
		MyAppLication.getInstance().addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		evaluate_ListView = (ListView) findViewById(com.example.zaodaoshiquyonghu.R.id.evaluate_ListView);
		// The adapter is attached during view setup, and nothing later replaces it.
		adapter=new EvaluateAdapter(this);
		evaluate_ListView.setAdapter(adapter);
	}

	private void initData() {
	}

}
