/*
 * Shows the signed-in user's member summary: avatar, nickname, grade and points. onCreate sets up
 * the title bar and looks up the content views. If the device is online, it then starts a
 * background request for "user/queryuser/" followed by the stored ticket. The response is parsed
 * in two passes: first the envelope (status, msg, data), then the "data" object. Only a "200"
 * status fills the views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.CircularImage;

import java.util.Map;

public class VipIntegralActivity extends Activity {
	private RelativeLayout rl_titleleft;
	private ImageView type_imageView_title_slide;
	private TextView type_textView_title_name;
	private TextView title_right_click;
	private TextView vip_integral_yonghuming;
	private TextView vip_integral_grade;
	private TextView tv_vip_integral;
	private LorraRexData lorraRexData;
	private CircularImage vip_integral_head;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_integral);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		titleClick();
		initView();
		initData();
	}

	private void initData() {
		if (NetworkMyHelper.isNetworkConnected(this)) {
			// The path is the only argument given to execute, so doInBackground reads it as
			// params[0] and passes it to loadStringFromURL.
			String params =	"user/queryuser/"+lorraRexData.getTicket();
			new VipIntegralAsyncTask(this).execute(params);
		}else {
			Util.showMessage(this, "网络异常");
		}

	}

	private void initView() {
		vip_integral_yonghuming = (TextView) findViewById(R.id.vip_integral_yonghuming);
		vip_integral_grade = (TextView) findViewById(R.id.vip_integral_grade);
		tv_vip_integral = (TextView) findViewById(R.id.tv_vip_integral);
		vip_integral_head = (CircularImage) findViewById(R.id.vip_integral_head);
		
	}
	private void titleClick() {
		rl_titleleft = (RelativeLayout) findViewById(R.id.rl_titleleft);
		type_imageView_title_slide = (ImageView) findViewById(R.id.type_imageView_title_slide);
		type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);
		type_textView_title_name.setText("会员积分");
		title_right_click = (TextView) findViewById(R.id.title_right_click);
		// The title bar's right-hand action is hidden on this screen, and the left area only
		// closes the activity.
		title_right_click.setVisibility(View.GONE);
		rl_titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
	
	/**
	 * The task is an inner class, so onPostExecute writes straight into the activity's view fields
	 * on the UI thread.
	 */
	class VipIntegralAsyncTask extends AsyncTask<String, Void, String> {

		private ProgressDialog progressDialog;
		private Context context;
		public VipIntegralAsyncTask(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载请稍等..........");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before any checks, so it closes even when the result is null
			// or the status is not "200".
			progressDialog.dismiss();
			super.onPostExecute(result);
			// Concatenating with "" logs the text "null" instead of failing when the request
			// returned nothing.
			Log.i("result====",result+"");
			// json解析
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyNames, null);

				if (map.size() > 0 && map != null) {
					// Any status other than "200" leaves every view as it was.
					if ("200".equals(map.get("status").toString())) {
						String[] twoKeyNames = { "nickname","userImg","score","grade","gender","userlabels" };
						// The "data" value is parsed again as a second JSON object, using its own
						// key list.
						Map<String, Object> twomap = JsonHelper.jsonStringToMap(
								map.get("data").toString(), twoKeyNames, null);
						String nickname = twomap.get("nickname").toString()+"";
						String grade = twomap.get("grade").toString()+"";
						String score = twomap.get("score").toString()+"";
						String url_images = twomap.get("userImg").toString();
						ImgLoad  img = ImgLoad.getInstance();
						// If there is no avatar URL, a bundled placeholder drawable is shown.
						// Otherwise the view is tagged with the URL, and the load is queued and
						// started on the ImgLoad singleton.
						if (url_images==null||url_images.equals("")) {
							vip_integral_head.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
						}else {
							vip_integral_head.setTag(url_images);
							img.addTask(url_images, vip_integral_head);
							img.doTask();
						}
						
						if (nickname==null|| nickname.equals("")) {
							vip_integral_yonghuming.setText("");
						}else {
							vip_integral_yonghuming.setText(nickname);
						}
						if (grade==null|| grade.equals("")) {
							vip_integral_grade.setText("");
						}else {
							// A grade of "3" is shown as "等级: 3". An empty value clears the text
							// instead of showing only the label.
							vip_integral_grade.setText("等级: "+grade);
						}
						if (score==null|| score.equals("")) {
							tv_vip_integral.setText("");
						}else {
							tv_vip_integral.setText("积分: "+score);
						}
					}
				}
			}

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and returns the raw response body, which onPostExecute
			// handles even when it is null.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

	}
}
