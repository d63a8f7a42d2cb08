/*
 * Shows the user's saved shops. onCreate registers the screen and builds the data wrapper,
 * initView wires the title bar, and initData starts CollectAsyncTask with a query carrying the
 * stored ticket, but only when the network is up. The task shows a progress dialog and fetches the
 * JSON off the main thread. Back on the main thread, it hands the parsed map to a CollectAdapter
 * when the status is 200. onDestroy dismisses the dialog if a task was created.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.lorrarex.adapter.CollectAdapter;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 * 
 */
public class CollectActivity extends Activity {

	/**
	 * 标题栏图标
	 */
	private ImageView type_imageView_title_slide;

	/**
	 * 标题栏左侧返回按钮
	 */
	private RelativeLayout rl_titleleft;
	/**
	 * 标题
	 */
	private TextView type_textView_title_name;
	/**
	 * 标题栏右侧按钮（隐藏）
	 */
	private TextView title_right_click;

	/**
	 * 收藏列表
	 */
	private ListView collect_ListView;
	/**
	 * ListView的适配器
	 */
	private CollectAdapter adapter;
	private int sid = 1;
	/**
	 * SharedPreferences封装
	 */
	private LorraRexData lorraRexData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_route_desc_window);
		// 将所有的Activity保存在MyAppLication
		MyAppLication.getInstance().addActivity(this);
		// 实例化SharedPreferences封装
		lorraRexData = new LorraRexData(this);
		list = new ArrayList<Map<String, Object>>();
		// lorraRexData is assigned before this point because initData reads the ticket from it.
		initView();
		initData();
	}

	/**
	 * 初始化控件和监听器
	 */
	private void initView() {
		// 收藏列表
		collect_ListView = (ListView) findViewById(com.example.zaodaoshiquyonghu.R.id.collect_ListView);
		type_imageView_title_slide = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_imageView_title_slide);
		// 返回
		rl_titleleft = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.rl_titleleft);
		rl_titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CollectActivity.this.finish();
			}
		});
		// 标题
		type_textView_title_name = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_textView_title_name);
		type_textView_title_name.setText("我的收藏");
		// 右侧按钮不显示
		title_right_click = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.title_right_click);
		title_right_click.setVisibility(View.GONE);
	}

	List<Map<String, Object>> list;
	/**
	 * The list's loading task; its dialog goes with the screen.
	 */
	private CollectAsyncTask collectAsyncTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task exists only when initData saw a network connection, hence the null check.
		// Dismissing here keeps the dialog window from outliving the activity.
		if (collectAsyncTask != null) {
			collectAsyncTask.progressDialog.dismiss();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 如果网络正常
		if (NetworkMyHelper.isNetworkConnected(this)) {
			// The ticket is added as a query parameter, and the relative path is passed as the
			// task's only argument.
			String path = "shopinfo/querymycol?ticket=" + lorraRexData.getTicket();
			collectAsyncTask = new CollectAsyncTask(this);
			collectAsyncTask.execute(path);
		} else {
			Util.showMessage(this, "网络异常！请检查网络");
		}

	}

	/**
	 * 利用AsyncTask请求服务器获取收藏列表
	 * 
	 */
	class CollectAsyncTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private Context context;

		/**
		 * The dialog is built while the activity is being created and is shown in onPreExecute,
		 * before the background fetch begins.
		 */
		CollectAsyncTask(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在努力加载中.......");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog closes before any check on the result, so it goes away on success and
			// failure alike; a null result then ends the method with no message.
			progressDialog.dismiss();
			Log.i("CollectAsyncTask======", result + "");
			if (result != null) {
				String[] firstKeyNames = new String[] { "status", "msg", "data" };
				// Only the top-level keys status, msg and data are requested from the parser.
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyNames, null);
				// 如果收藏列表返回的数据为空
				if (map.get("data") == null) {
					collect_ListView.setAdapter(null);
				} else if (map != null && map.size() > 0) {
					// Any status other than 200 leaves the list as it was and shows no message.
					// The adapter receives the whole parsed map, not only data.
					if ("200".equals(map.get("status").toString())) {
						// 添加适配器
						adapter = new CollectAdapter(
								CollectActivity.this, map);
						collect_ListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} else {// 服务器下来的数据异常
					Util.showMessage(CollectActivity.this, "获取服务器数据失败");
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; whatever the helper returns, including null, is passed to
			// onPostExecute.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

	}

}
