/*
 * Phone-number login without a password: the user enters an 11-digit number, asks for a
 * verification code, then submits the number and the code. The code button checks the number,
 * starts MyCountTimer on that same button and fires Get_CAsyncTask at "user/smsverify?tel=..."
 * with the number appended. The login button goes ahead only while the code button's text differs
 * from a given string resource. Then the inner UploadPhoneAsyncTask posts "tel=...&c=..." to
 * "user/loginnopwd" behind a progress dialog and closes the activity when the JSON status is
 * "200".
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.asynctask.Get_CAsyncTask;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.MyCountTimer;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadPhoneActivity extends Activity {


	private Button nopasswordactivity_login_btn;
	private Button nopassword_get_c;
	private EditText nopasswordactivity_ed_loginuserpassword;
	private EditText nopasswordactivity_ed_loginusername;
	private TextView title_right_click;
	private ImageView type_imageView_title_slide;
	private TextView type_textView_title_name;
	LorraRexData lorraRexData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_password);
		lorraRexData = new LorraRexData(this);
		MyAppLication.getInstance().addActivity(this);
		// titleClick and initView look up different views, so their order does not matter; both
		// must run before setView_Listener uses the buttons.
		titleClick();
		initView();
		setView_Listener();
	}

	public void initView() {
		nopassword_get_c = (Button) findViewById(R.id.nopassword_get_c);
		nopasswordactivity_login_btn = (Button) findViewById(R.id.nopasswordactivity_login_btn);
		nopasswordactivity_ed_loginuserpassword = (EditText) findViewById(R.id.nopasswordactivity_ed_loginuserpassword);
		nopasswordactivity_ed_loginusername = (EditText) findViewById(R.id.nopasswordactivity_ed_loginusername);
	}
	
	public void setView_Listener() {
		nopassword_get_c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tel = nopasswordactivity_ed_loginusername.getText()
						.toString();
				// 验证填写的手机号是否正确
				Pattern p = Pattern.compile("[0-9]{11}");
				// matches() needs the whole string to be exactly eleven ASCII digits:
				// "12345678901" passes, while ten digits or a leading "+" fails.
				Matcher m = p.matcher(tel);
				if (m.matches()) {
					// The timer is given the code button itself, so the countdown acts on the same
					// view whose text the login button's check reads.
					MyCountTimer timeCount = new MyCountTimer(nopassword_get_c,
							0xfff30008, 0xff969696);
					// 开始倒计时
					timeCount.start();
					// 获取验证码
                 new Get_CAsyncTask().execute("user/smsverify?tel="+tel);
					
				} else {
					Util.showMessage(UploadPhoneActivity.this, "请输入正确的手机号！");
				}

			}
		});

		nopasswordactivity_login_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The code button's current text is compared with the string resource
						// nsdk_string_navi_to_node_desc_format_night. If they are equal, the user
						// is told to get a code; otherwise login goes on.
						if (!nopassword_get_c.getText().equals(getString(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_desc_format_night))) {
							String tel = nopasswordactivity_ed_loginusername.getText().toString();
							String c = nopasswordactivity_ed_loginuserpassword.getText().toString();
							// Only emptiness is checked here; the code's format is not validated,
							// and the number is not rechecked against the 11-digit pattern.
							if ("".equals(c) || "".equals(tel)) {
								Util.showMessage(UploadPhoneActivity.this, "请完善信息！");
							} else {
								// The form body is built by plain concatenation and passed as the
								// single execute argument, which doInBackground reads as
								// params[0].
								String params = "tel=" + tel + "&c=" + c;
								 new UploadPhoneAsyncTask(UploadPhoneActivity.this).execute(params);
							}

						} else {
							Util.showMessage(UploadPhoneActivity.this, "请获取验证码！");
						}
					}
				});
	}

	// 标题栏的点击事件
			public void titleClick() {
				type_imageView_title_slide = (ImageView) findViewById(R.id.type_imageView_title_slide);
				type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);
				title_right_click = (TextView) findViewById(R.id.title_right_click);
				type_textView_title_name.setText("无密码手机号登录");
				title_right_click.setText("注册");
				title_right_click.setVisibility(View.GONE);
				type_imageView_title_slide.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UploadPhoneActivity.this.finish();
					}
				});
			}
		

	// 上传手机号码
		public class UploadPhoneAsyncTask extends AsyncTask<String, Void, String> {

			/**
			 * Created in the constructor, so the dialog already exists when onPreExecute shows it
			 * on the UI thread.
			 */
			private final ProgressDialog progressDialog;
			private final Context context;

			public UploadPhoneAsyncTask(Context context) {
				this.context = context;
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("正在修改....");
			}

			@Override
			protected void onPreExecute() {
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				// Dismissed before the result is looked at, so the dialog closes on success, on
				// failure and on a null result.
				progressDialog.dismiss();
				super.onPostExecute(result);
				if (result != null) {

					// Top-level keys the JSON is parsed into; only "status" is read below.
					final String firstKeyName[] = { "status", "msg", "data" };
					// 解析json串
					Map<String, Object> map = JsonHelper.jsonStringToMap(result,
							firstKeyName, null);
					if (map != null && map.size() > 0) {
						final String code = map.get("status").toString();
						// Status is compared as the string "200". Any other status, or an empty
						// map, ends silently with no message and the screen left open.
						if ("200".equals(code)) {
							Util.showMessage(context, "修改成功");
							UploadPhoneActivity.this.finish();
						} 
					} 
				} else {
					// A null result from the POST gets a message only if the activity is not
					// already finishing.
					if (!UploadPhoneActivity.this.isFinishing()) {
						Util.showMessage(UploadPhoneActivity.this, "数据异常");
					}
				}
			}

			@Override
			protected String doInBackground(String... params) {
				// Relative path passed with the form body to HttpURLConnHelper.doPostSubmit, whose
				// return value goes straight to onPostExecute.
				String url = "user/loginnopwd";
				return HttpURLConnHelper.doPostSubmit(url, params[0]);

			}
		}
}
