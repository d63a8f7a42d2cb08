/*
 * Handles user login by username and password or through QQ and WeChat authorization, storing the
 * result through LorraRexData before opening MainActivity. In onCreate the social platforms are
 * registered and the stored login flag is checked first, so a user already logged in is forwarded
 * at once. A password login posts to "user/login", stores the returned ticket, then fetches
 * "user/queryuser/<ticket>" to store profile fields before the jump. The social path runs
 * doOauthVerify, then getPlatformInfo, then posts openid, nickname and gender to a
 * platform-specific endpoint and jumps as soon as a ticket arrives. Every network call runs in an
 * AsyncTask whose onPostExecute writes to the shared lorraRexData field.
 */
package com.lorrarex.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.activity.ForgetPassword;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

public class LoginActivity extends Activity {
	private final String TAG = "LoginActivity";
	private TextView type_textView_title_name;
	private ImageView type_imageView_title_slide;
	private TextView title_right_click;
	private Button loginactivity_login_btn;
	private TextView loginactivity_tv_forgetpassword, loginactivity_tv_nopassword;
	private EditText loginactivity_ed_loginusername, loginactivity_ed_loginuserpassword;

	private ImageView login_qq, login_sina, login_weixin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyAppLication.getInstance().addActivity(this);
		// Must be created before check_is_Login reads it and before any task callback writes to
		// it.
		lorraRexData = new LorraRexData(this);
		// Platform handlers are added before the image buttons are wired, so the first click can
		// already start authorization.
		addQQQZonePlatform();
		addWXPlatform();
		// If this jumps, finish() does not leave onCreate, so the views below are still looked up
		// and wired.
		check_is_Login();
		initView();
		titleClick();
		setView_Listener();
		restsListener();
	}

	/**
	 * 添加QQ和QQ空间平台支持
	 **/
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加qq支持, 并且设置qq分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();
		// 添加QQ空间的sso授权支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void addWXPlatform() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Each wired image starts OAuth for its own platform through login.
	 */
	private void restsListener() {
		login_weixin = (ImageView) findViewById(R.id.login_weixin);
		login_qq = (ImageView) findViewById(R.id.login_qq);
		login_sina = (ImageView) findViewById(R.id.login_sina);
		login_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(SHARE_MEDIA.WEIXIN);
			}
		});
		login_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(SHARE_MEDIA.QQ);
			}
		});
	}

	/**
	 * Created when the activity object is constructed, before onCreate, and shared by login and
	 * getUserInfo.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	/**
	 * Runs platform authorization; only a completed result with a non-empty "uid" moves on to
	 * getUserInfo, while start, error, cancel and empty uid only show a toast.
	 */
	public void login(final SHARE_MEDIA platform) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				// The openid is forwarded without a check; if the bundle lacks it, the later
				// concatenation writes the text null into the request.
				String openid = value.getString("openid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform, openid);
				} else {
					Toast.makeText(LoginActivity.this, "授权失败...", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Reads the platform profile and, for QQ or WeChat only, builds a form string and starts the
	 * matching login task; any other platform gets no request. A status other than 200 or a null
	 * map is logged and ends the call.
	 */
	public void getUserInfo(final SHARE_MEDIA platform, final String openid) {
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				String openid1 = openid;
				Log.i("openid==========", openid1 + "");
				
				if (platform == SHARE_MEDIA.QQ) {
					if (status == 200 && info != null) {
						StringBuilder sb = new StringBuilder();
						Set<String> keys = info.keySet();
						for (String key : keys) {
							sb.append(key + "=" + info.get(key).toString() + "\r\n");
						}
						Log.d("TestData", sb.toString());
					} else {
						Log.d("TestData", "发生错误：" + status);
						return;
					}
					// "男" maps to "1" and "女" to "0"; any other value leaves gender as a previous
					// call set it, or null on the first call, which is sent as the text null.
					if ("男".equals(info.get("gender"))) {
						gender = "1";
					} else if ("女".equals(info.get("gender"))) {
						gender = "0";
					}
					// Example: openid "abc", screen_name "x y", gender "1" gives
					// "qqOpenid=abc&nickname=x%20y&gender=1"; Uri.encode keeps spaces and
					// ampersands in the nickname from breaking the form.
					String params = "qqOpenid=" + openid1 + "&" + "nickname=" + Uri.encode(info.get("screen_name") + "") + "&" + "gender="
							+ gender;
					Log.i("params================", params+"");
					Login_QQ aq = new Login_QQ(LoginActivity.this);
					aq.execute(params);
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					if (status == 200 && info != null) {
						StringBuilder sb = new StringBuilder();
						Set<String> keys = info.keySet();
						for (String key : keys) {
							sb.append(key + "=" + info.get(key).toString() + "\r\n");
						}
						Log.d("TestData", sb.toString());
					} else {
						Log.d("TestData", "发生错误：" + status);
						return;
					}

					// Unlike the QQ path, the raw "sex" value is sent without mapping to "1" or
					// "0".
					String params = "weixinOpenid=" + openid1 + "&" + "nickname=" + Uri.encode(info.get("screen_name") + "")
							+ "&" + "gender=" + info.get("sex");
					new Login_WEIXIN(LoginActivity.this).execute(params);
				}

			}
		});
	}

	/**
	 * Persistent store for login flag, ticket and profile fields, written by every login task.
	 */
	LorraRexData lorraRexData;
	/**
	 * A field rather than a local, so its value survives from one getUserInfo call to the next.
	 */
	private String gender;

	public void check_is_Login() {
		if (lorraRexData.getLoginState() == true) {
			jumpMainActivity();
		}
	}

	/**
	 * Finishing here removes the login screen, so Back from MainActivity does not return to it.
	 */
	public void jumpMainActivity() {
		Intent openMainIntent = new Intent(this, MainActivity.class);
		startActivity(openMainIntent);
		finish();
	}

	/**
	 * Has to run before setView_Listener, which uses the button and text views assigned here.
	 */
	public void initView() {
		loginactivity_ed_loginusername = (EditText) findViewById(R.id.loginactivity_ed_loginusername);
		loginactivity_ed_loginuserpassword = (EditText) findViewById(R.id.loginactivity_ed_loginuserpassword);
		loginactivity_login_btn = (Button) findViewById(R.id.loginactivity_login_btn);
		loginactivity_tv_forgetpassword = (TextView) findViewById(R.id.loginactivity_tv_forgetpassword);
		loginactivity_tv_nopassword = (TextView) findViewById(R.id.loginactivity_tv_nopassword);
		loginactivity_tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgetPassword.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Left image closes the screen; the right "注册" text opens RegisterActivity and closes this
	 * one.
	 */
	public void titleClick() {
		type_imageView_title_slide = (ImageView) findViewById(R.id.type_imageView_title_slide);
		type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);
		title_right_click = (TextView) findViewById(R.id.title_right_click);
		type_textView_title_name.setText("登录");
		type_imageView_title_slide.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("CutPasteId") @Override
			public void onClick(View v) {
				finish();
			}
		});

		title_right_click.setText("注册");
		title_right_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(registerIntent);
				finish();
			}
		});
	}

	public void setView_Listener() {
		loginactivity_login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network state is checked before the fields are read, so an offline user sees
				// only the network message even with empty fields.
				if (NetworkMyHelper.isNetworkConnected(LoginActivity.this)) {
					String username = loginactivity_ed_loginusername.getText().toString();
					String password = loginactivity_ed_loginuserpassword.getText().toString();
					// Example: username "a b", password "x&y" gives "u=a%20b&p=x%26y"; the string
					// is built before the empty check but only sent when both fields are
					// non-empty.
					String params = "u=" + Uri.encode(username) + "&" + "p=" + Uri.encode(password);
					if ("".equals(username) || "".equals(password)) {
						Util.showMessage(LoginActivity.this, "请完善用户信息！");
					} else {
						LoginAsyncTask lgtask = new LoginAsyncTask(LoginActivity.this);
						lgtask.execute(params);
					}
				} else {
					Util.showMessage(LoginActivity.this, "未连接网络");
				}
			}
		});

		loginactivity_tv_nopassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nopasswordactivity_Intent = new Intent(LoginActivity.this, NoPasswordActivity.class);
				startActivity(nopasswordactivity_Intent);
				finish();
			}
		});
	}

	/**
	 * Zero makes the first Back press always show the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two Back presses within 2000 ms exit. Presses at 10000 and 11500 differ by 1500, so
			// the second one finishes, opens the home screen and ends the process with
			// System.exit(0); presses at 10000 and 13000 differ by 3000, so the hint shows again
			// and the timestamp moves to 13000.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Util.showMessage(LoginActivity.this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				Intent exit = new Intent(Intent.ACTION_MAIN);
				exit.addCategory(Intent.CATEGORY_HOME);
				exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(exit);
				System.exit(0);
			}
			// Consuming Back stops the default handling from also finishing the activity on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the credential form off the main thread; the dialog shown in onPreExecute is dismissed
	 * at the start of onPostExecute on every path.
	 */
	public class LoginAsyncTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog progressDialog;
		private final Context context;

		private LoginAsyncTask(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
			Log.i("test", "oldcurrentime=" + System.currentTimeMillis());
			progressDialog.setMessage("正在登陆中....");
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// the request body carries the password, so it is not logged
			Log.i("TAG", "TAG0");
			// params[0] is the encoded "u=...&p=..." string built in setView_Listener.
			return HttpURLConnHelper.doPostSubmit("user/login", params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.i("LoginActivity", "2======" + result);
			if (result != null) {
				String[] firstKeyName = { "status", "msg", "data" };
				// Success is decided by Util.JudgeStatus from the "status" text, with context and
				// the "登录" label passed along.
				Map<String, Object> map = JsonHelper.jsonStringToMap(result, firstKeyName, null);
				String status = map.get("status").toString();
				boolean islog = Util.JudgeStatus(status, context, "登录");
				if (islog == true) {
					// Login flag and ticket are stored before the profile request, so the profile
					// task's non-200 branch is what clears them again.
					String ticket = map.get("data").toString();
					lorraRexData.putLoginState(true);
					lorraRexData.putTicket(ticket);
					// Example: ticket "t1" gives the path "user/queryuser/t1".
					String params = "user/queryuser/" + ticket;
					Log.i("test", "newcurrentime=" + System.currentTimeMillis());
					GetUserInfoDetailAsyncTask asyncTaskUserInfoDetial = new GetUserInfoDetailAsyncTask();
					asyncTaskUserInfoDetial.execute(params);
				}
			} else {
				// The guard avoids showing a message on an activity that is already closing.
				if (!LoginActivity.this.isFinishing()) {
					Util.showMessage(LoginActivity.this, "服务器数据异常");
				}
			}

		}

	}

	/**
	 * Only the password path runs this. On status "200" it stores seven profile fields and opens
	 * MainActivity; on any other status it clears the login flag and ticket; on a null result it
	 * shows a message and leaves the stored login flag true.
	 */
	private class GetUserInfoDetailAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("LoginActivity", "2====" + result);
			Log.i("test", "login------" + result);
			if (result != null) {
				String[] firstKeyName = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result, firstKeyName, null);
				String stutsl = (map.get("status").toString());
				if ("200".equals(stutsl)) {
					// Only the first seven keys are stored below; the rest are parsed but not
					// kept.
					String[] twoKeyName = { "userid", "gender", "telephone", "birthday", "userImg", "score",
							"grade", "activityPart", "activityComplete", "inscTime", "loginTime", "onlinetime",
							"updateTime" };
					String s = map.get("data").toString();
					Map<String, Object> twoMap = JsonHelper.jsonStringToMap(s, twoKeyName, null);
					if (twoMap != null) {
						// An empty profile map returns before the jump, leaving the user on this
						// screen with the login flag already true.
						if (twoMap.size() <= 0) {
							return;
						}
						lorraRexData.putUserId(twoMap.get("userid").toString());
						lorraRexData.putGender(twoMap.get("gender").toString());
						lorraRexData.putTelephone(twoMap.get("telephone").toString());
						lorraRexData.putBirthday(twoMap.get("birthday").toString());
						lorraRexData.putUserImg(twoMap.get("userImg").toString());
						lorraRexData.putScore(twoMap.get("score").toString());
						lorraRexData.putGrade(twoMap.get("grade").toString());

					}

				} else {
					if (!LoginActivity.this.isFinishing()) {
						Util.showMessage(LoginActivity.this, "无效的登陆，请重新登陆！");
					}
					lorraRexData.putLoginState(false);
					lorraRexData.putTicket(null);
					return;
				}
				Log.i("test", "newcurrentime=" + System.currentTimeMillis());
				jumpMainActivity();
			} else {
				if (!LoginActivity.this.isFinishing()) {
					Util.showMessage(LoginActivity.this, "未获取店铺的详细信息！");
				}
			}
		}
	}

	/**
	 * Posts the QQ form to "user/qqlogin" and, on status "200" with a non-empty ticket, stores it
	 * and jumps straight to MainActivity without the profile request. Any other outcome, including
	 * a null result, only closes the dialog.
	 */
	class Login_QQ extends AsyncTask<String, Void, String> {
		private Context context;
		private ProgressDialog progressDialog;

		public Login_QQ(Context context) {
			this.context = context;
			this.progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在登陆中....");
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.doPostSubmit("user/qqlogin", params[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("result========", result + "");
			progressDialog.dismiss();
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result, firstKeyNames, null);
				if (map != null && map.size() > 0) {
					String status = map.get("status").toString();
					if ("200".equals(status)) {
						String ticket = map.get("data").toString();
						if (ticket != null && !ticket.equals("")) {
							lorraRexData.putLoginState(true);
							lorraRexData.putTicket(ticket);
							jumpMainActivity();
						}
					}
				}
			}
		}
	}

	/**
	 * Same flow as Login_QQ against "user/weixinlogin", except that a null result shows a failure
	 * message.
	 */
	class Login_WEIXIN extends AsyncTask<String, Void, String> {
		private Context context;
		private ProgressDialog progressDialog;

		public Login_WEIXIN(Context context) {
			this.context = context;
			this.progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在登陆中....");
		}

		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.doPostSubmit("user/weixinlogin", params[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(result, firstKeyNames, null);
				if (map != null && map.size() > 0) {
					String status = map.get("status").toString();
					if ("200".equals(status)) {
						String ticket = map.get("data").toString();
						if (ticket != null && !ticket.equals("")) {
							lorraRexData.putLoginState(true);
							lorraRexData.putTicket(ticket);
							// only the length of the session ticket is logged
							Log.i("ticket===========", String.valueOf(ticket.length()));
							jumpMainActivity();
						}
					}
				}
			} else {
				Util.showMessage(context, "登录失败,数据异常..");
			}
		}
	}
}
