/*
 * Logs a user in by phone number and SMS code instead of a password. The code button checks for an
 * 11-digit number, starts a countdown on itself and requests a code from user/smsverify. The login
 * button refuses while that button still shows one string resource, then posts tel and c to
 * user/loginnopwd. When Util.JudgeStatus accepts the status, the returned data is saved as the
 * ticket and the login state is set to true. Both the title back icon and the back key open
 * LoginActivity and close this screen.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class NoPasswordActivity extends Activity {
	private ImageView type_imageView_title_slide;
	private TextView type_textView_title_name;
	private TextView title_right_click;
	private EditText nopasswordactivity_ed_loginusername;
	private EditText nopasswordactivity_ed_loginuserpassword;
	private Button nopassword_get_c;
	/**
	 * Package-visible so the login task can store the ticket and login state through it.
	 */
	LorraRexData lorraRexData;
	private Button nopasswordactivity_login_btn;// 登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_password);
		lorraRexData = new LorraRexData(this);
		MyAppLication.getInstance().addActivity(this);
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
				String telephone = nopasswordactivity_ed_loginusername
						.getText().toString();
				// matches() needs the whole input to be exactly 11 digits: "12345678901" passes,
				// while 10 digits, 12 digits or a leading "+" fail.
				Pattern p = Pattern
						.compile("[0-9]{11}");
				Matcher m = p.matcher(telephone);
				if (m.matches() == true) {
					// The countdown starts before the request is sent, whatever the request's
					// outcome.
					MyCountTimer timeCount = new MyCountTimer(
							nopassword_get_c, 0xfff30008, 0xff969696);
					timeCount.start();
					new Get_CAsyncTask().execute("user/smsverify?tel="
							+ telephone);
				} else {
					Util.showMessage(NoPasswordActivity.this, "请输入正确的手机号！");
				}
			}
		});
		nopasswordactivity_login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button text is compared with a string resource; while it equals that text,
				// login is refused with a prompt to fetch a code.
				if (nopassword_get_c.getText().equals(
						getString(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_desc_format_night))) {
					Util.showMessage(NoPasswordActivity.this, "请获取验证码！");
				}else
				{
					String phone = nopasswordactivity_ed_loginusername.getText()
							.toString();
					String pwd = nopasswordactivity_ed_loginuserpassword.getText()
							.toString();
					// Both fields must be non-empty; the code is sent as c with no further local
					// check.
					if ("".equals(pwd) || "".equals(phone)){
						Util.showMessage(NoPasswordActivity.this, "请完善信息！");
					}else
					{
						String params = "tel=" + phone + "&c=" + pwd;
						new NoPasswordLoginAsyncTask(NoPasswordActivity.this)
								.execute(params);
					}

				}
			}
		});
	}

	public void titleClick() {
		type_imageView_title_slide = (ImageView) findViewById(R.id.type_imageView_title_slide);// 返回
		type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);// 标志
		title_right_click = (TextView) findViewById(R.id.title_right_click);
		type_textView_title_name.setText("无密码手机快捷登录");
		title_right_click.setText("注册");
		title_right_click.setVisibility(View.GONE);
		// Goes back by starting LoginActivity and finishing, not by returning to an earlier
		// instance on the stack.
		type_imageView_title_slide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent loginIntent = new Intent(NoPasswordActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
					finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press redirects; super.onKeyDown is still called for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent loginIntent = new Intent(NoPasswordActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	public class NoPasswordLoginAsyncTask extends AsyncTask<String, Void, String> {
		private final Context context;
		private final ProgressDialog progressDialog;

		public NoPasswordLoginAsyncTask(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在登陆中....");
		}

		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		/**
		 * The single parameter is the form body "tel=...&c=..." built by the login button.
		 */
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.doPostSubmit(
					("user/loginnopwd"), params[0]);
		}

		protected void onPostExecute(String str) {
			progressDialog.dismiss();
			super.onPostExecute(str);
			if (str != null) {
				String[] firstKeyName = new String[] { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(str,
						firstKeyName, null);
				// Assumes the reply parsed to a map holding a status; the boolean from JudgeStatus
				// decides success.
				if (Util.JudgeStatus(map.get("status").toString(), context,
						"登陆")) {
					String ticket = map.get("data").toString();
					// On success only the stored state changes, and this screen stays open.
					lorraRexData.putLoginState(true);
					lorraRexData.putTicket(ticket);

				}
			} else {
				// The error is skipped if the activity is already finishing.
				if (!NoPasswordActivity.this.isFinishing()) {
					Util.showMessage(NoPasswordActivity.this, "数据异常");
				}
			}

		}

	}

}
