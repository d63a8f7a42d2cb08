/*
 * Resets a forgotten password in two steps on one screen. In step one, the phone number and SMS
 * code are posted to user/loginnopwd. On status 200 the returned data is stored through
 * lorraRexData as the ticket, the login state is set to true, and init switches the screen to the
 * new-password panel. In step two, that ticket and the new password are posted to user/modifykey,
 * and on status 200 the user is sent to MainActivity. The back key and the title's left area both
 * return to LoginActivity.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.asynctask.Get_CAsyncTask;
import com.lorrarex.user.LoginActivity;
import com.lorrarex.user.MainActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.MyCountTimer;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassword extends Activity {
	private LinearLayout ll_phone, ll_password, ll_password1;
	/**
	 * Holds the ticket written by PasswordLoginAsyncTask and read back in init's listener, so step
	 * two depends on step one having succeeded.
	 */
	LorraRexData lorraRexData;
	private ImageView type_imageView_title_slide;
	private TextView type_textView_title_name;
	private RelativeLayout rl_titleleft, rl_titleright;
	private TextView title_right_click;
	private Button nopassword_get_c, nopasswordactivity_forget_btn;
	private EditText nopasswordactivity_ed_loginusername,
			nopasswordactivity_ed_loginuserpassword,
			nopasswordactivity_ed_loginuserpassword1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		lorraRexData = new LorraRexData(ForgetPassword.this);
		MyAppLication.getInstance().addActivity(this);// 将此活动添加到集合中
		titleClick();
		initView();
		setView_Listener();

	}

	public void initView() {
		ll_phone = (LinearLayout) this.findViewById(R.id.ll_phone);
		ll_password1 = (LinearLayout) this.findViewById(R.id.ll_password1);
		ll_password = (LinearLayout) this.findViewById(R.id.ll_password);
		nopassword_get_c = (Button) this.findViewById(R.id.nopassword_get_c);
		nopasswordactivity_forget_btn = (Button) this
				.findViewById(R.id.nopasswordactivity_forget_btn);
		nopasswordactivity_ed_loginuserpassword = (EditText) this
				.findViewById(R.id.nopasswordactivity_ed_loginuserpassword);
		nopasswordactivity_ed_loginuserpassword1 = (EditText) this
				.findViewById(R.id.nopasswordactivity_ed_loginuserpassword1);
		nopasswordactivity_ed_loginusername = (EditText) this
				.findViewById(R.id.nopasswordactivity_ed_loginusername);

	}

	public void setView_Listener() {
		nopassword_get_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String telephone = nopasswordactivity_ed_loginusername.getText()
						.toString();
				// matches() tests the whole string, so only exactly 11 digits pass. For example,
				// "13800138000" passes, while "+8613800138000" (a plus sign) and "1380013800" (ten
				// digits) both fail.
				Pattern p = Pattern.compile("[0-9]{11}");
				Matcher m = p.matcher(telephone);
				if (m.matches()) {
					// 获取验证码，开启时间，禁止用户再次获取验证码
					MyCountTimer timeCount = new MyCountTimer(
							nopassword_get_c, 0xfff30008, 0xff969696);
					timeCount.start();
					Get_CAsyncTask gettask = new Get_CAsyncTask();
					// The number is put into the query unescaped, which is fine because the regex
					// has already limited it to digits.
					gettask.execute("user/smsverify?tel="
							+ telephone);
				} else {
					Util.showMessage(ForgetPassword.this, "请输入正确的手机号！");
				}

			}
		});
		nopasswordactivity_forget_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's current text is compared with a string resource. While they are
				// equal, the step stops and asks the user to fetch a code first.
				if (nopassword_get_c.getText().equals(
						getString(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_desc_format_night))) {
					Util.showMessage(ForgetPassword.this, "请获取验证码！");
					return;
				}
				String phone = nopasswordactivity_ed_loginusername.getText()
						.toString();
				String pwd = nopasswordactivity_ed_loginuserpassword.getText()
						.toString();
				// Only emptiness is checked here. The 11-digit pattern is applied only in the
				// code-request listener.
				if ("".equals(pwd) || "".equals(phone)) {
					Util.showMessage(ForgetPassword.this, "请完善信息！");
					return;
				}
				// For phone 13800138000 and code 4821, the body is "tel=13800138000&c=4821", sent
				// unencoded.
				String params = "tel=" + phone + "&c=" + pwd;
				PasswordLoginAsyncTask loginAsyncTask = new PasswordLoginAsyncTask(
						ForgetPassword.this);
				loginAsyncTask.execute(params);
			}
		});

	}

	/**
	 * Called only after step one returns status 200. It shows just the new-password row, hides the
	 * phone and code rows, and replaces the submit button's listener, so the same button now sends
	 * step two.
	 */
	protected void init() {
		ll_password1.setVisibility(View.VISIBLE);
		ll_password.setVisibility(View.GONE);
		ll_phone.setVisibility(View.GONE);
		nopasswordactivity_forget_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password1 = nopasswordactivity_ed_loginuserpassword1.getText().toString().trim();
				if(password1.equals("") || password1 == null){
					Util.showMessage(ForgetPassword.this,"请输入新密码");
					return;
				}
				// The length is measured after trim. For example, "  abc12 " becomes "abc12",
				// which has 5 characters and is rejected.
				if (password1.length() >= 6) {
					// The ticket is the one saved by PasswordLoginAsyncTask in step one. The password
					// is encoded, so "&", "+" or "=" in it reach the server as typed.
					String params = "&ticket=" + lorraRexData.getTicket()
							+ "&newpwd=" + Uri.encode(password1);
					ReviseAsyncTask task = new ReviseAsyncTask();
					task.execute(params);
				} else {
					Util.showMessage(ForgetPassword.this,
							"密码长度不能小于六位");
				}
			}
		});
	
	
	}

	/**
	 * Sets the title text to black and hides the right-hand action. Tapping the left area opens
	 * LoginActivity and finishes this screen, the same as the back key.
	 */
	public void titleClick() {
		type_imageView_title_slide = (ImageView) this
				.findViewById(R.id.type_imageView_title_slide);
		type_textView_title_name = (TextView) this
				.findViewById(R.id.type_textView_title_name);
		title_right_click = (TextView) this
				.findViewById(R.id.title_right_click);
		rl_titleleft = (RelativeLayout) this.findViewById(R.id.rl_titleleft);
		rl_titleright = (RelativeLayout) this.findViewById(R.id.rl_titleright);
		type_textView_title_name.setText("忘记密码");
		type_textView_title_name.setTextColor(0xff000000);
		title_right_click.setVisibility(View.GONE);
		rl_titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				Intent loginIntent = new Intent(ForgetPassword.this,
						LoginActivity.class);
				startActivity(loginIntent);
				finish();

			}
		});

	}

	// 给返回键加上监听，可以返回上一个页面，而不是退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) opens LoginActivity and finishes this screen.
		// The event is still passed on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent loginIntent = new Intent(ForgetPassword.this,
					LoginActivity.class);
			startActivity(loginIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the phone and SMS code to user/loginnopwd on a background thread. A progress dialog is
	 * shown before the request and dismissed as soon as a result arrives.
	 */
	public class PasswordLoginAsyncTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog progressDialog;
		private final Context context;

		public PasswordLoginAsyncTask(Context c) {
			context = c;
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在跳转...");
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			super.onPostExecute(result);
			// A null result shows a data-error message, but only while the activity is not
			// finishing.
			if (result != null) {
				String[] firstKeyName = new String[] { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyName, null);
				// The status is compared as the string "200". The ticket and the login flag are
				// stored before init runs, so the step-two listener can read the ticket.
				if (map.get("status").toString().equals("200")) {
					String ticket = map.get("data").toString();
					lorraRexData.putLoginState(true);
					lorraRexData.putTicket(ticket);
					init();
				} else {
					Util.showMessage(ForgetPassword.this, "网络连接失败");
				}
			} else {
				if (!isFinishing()) {
					Util.showMessage(ForgetPassword.this, "数据异常");
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.doPostSubmit("user/loginnopwd", params[0]);
		}
	}

	/**
	 * Posts the ticket and new password to user/modifykey. Only status 200 gives visible feedback:
	 * a success message, then MainActivity opens and this screen finishes.
	 */
	class ReviseAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyNames, null);
				// A null or empty map, or any status other than 200, ends here with no message and
				// leaves the user on the new-password panel.
				if (map != null && map.size() > 0) {
					String status = map.get("status").toString();
					if (status.equals("200")) {
						Util.showMessage(ForgetPassword.this, "密码修改成功");
						Intent i = new Intent(ForgetPassword.this,
								MainActivity.class);
						startActivity(i);
						finish();
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.doPostSubmit("user/modifykey", params[0]);
		}
	}
}
