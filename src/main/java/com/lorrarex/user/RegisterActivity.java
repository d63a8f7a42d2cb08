/*
 * Registers a new account from a phone number, an SMS verification code and a password. onCreate
 * sets up the title bar, binds the form views and then attaches listeners, in that order, because
 * setView_Listener uses the fields that initView fills. The code button checks the number and asks
 * the server for a code while a countdown runs on the button. The register button passes several
 * checks and then runs RegisterAsyncTask, which posts the form to user/register off the main
 * thread. On status 200 the returned ticket is stored through LorraRexData and MainActivity opens;
 * the back arrow and the back key return to LoginActivity.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.asynctask.Get_CAsyncTask;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.MyCountTimer;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity{
	private Button registeractivity_rigister_btn, registeractivity_btn_getyanzhen;
	private CheckBox registeractivity_check;
	private TextView title_right_click;
	private EditText registeractivity_ed_loginusername, registeractivity_ed_number, registeractivity_ed_loginuserpassword;
	private ImageView type_imageView_title_slide;
    private TextView type_textView_title_name;
    /**
     * Created in onCreate and used by RegisterAsyncTask to keep the session ticket, so it must be
     * set before any task can finish.
     */
    private LorraRexData lorraRexData;
    private final String TAG = "RegisterActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Adds this screen to the app-wide activity list kept by MyAppLication.
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		titleClick();
		initView();
		setView_Listener();
	}

	public void initView() {
		registeractivity_ed_loginusername = (EditText) findViewById(R.id.registeractivity_ed_loginusername);
		registeractivity_ed_number = (EditText) findViewById(R.id.registeractivity_ed_number);
		registeractivity_ed_loginuserpassword = (EditText) findViewById(R.id.registeractivity_ed_loginuserpassword);
		registeractivity_btn_getyanzhen = (Button) findViewById(R.id.registeractivity_btn_getyanzhen);
		registeractivity_check = (CheckBox) findViewById(R.id.registeractivity_check);
		registeractivity_rigister_btn = (Button) findViewById(R.id.registeractivity_rigister_btn);
	}

	public void setView_Listener() {
		// Reads the box's own state rather than the isChecked argument, which holds the same
		// value, and switches the background between two navigation SDK drawables for ticked and
		// unticked.
		registeractivity_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (registeractivity_check.isChecked()) {
					registeractivity_check.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_selector);
				}else {
					registeractivity_check.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_close);
				}
			}});
		registeractivity_rigister_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and only the first that fails shows its message:
				// the code button's label must differ from its initial text, the terms box must be
				// ticked, the network must be up, and all three fields must be non-empty.
				// MyCountTimer is given this button, so the first check depends on the label being
				// changed after a code is requested.
				if(!registeractivity_btn_getyanzhen.getText().equals("获取验证码")){
					if(registeractivity_check.isChecked()){
						if(NetworkMyHelper.isNetworkConnected(RegisterActivity.this)){//判断网络
							String telephone = registeractivity_ed_loginusername.getText().toString()+ "";//用户名文本
							String user_c = registeractivity_ed_number.getText().toString()+"";
							String pwd = registeractivity_ed_loginuserpassword.getText().toString()+"";//密码文本
							String params = "telephone=" + telephone + "&" + "c=" + user_c + "&" + "password=" + pwd;
							// Emptiness is tested on the raw text, so a field holding only spaces
							// counts as filled.
							if(!"".equals(telephone) && !"".equals(user_c) && !"".equals(pwd)){
								// The keys telephone, c and password name the form fields sent as
								// the request body.
								Map<String, String> map = new HashMap<String, String>();//传递参数
								map.put("telephone", telephone);
								map.put("c", user_c);
								map.put("password", pwd);
								new RegisterAsyncTask(RegisterActivity.this,map).execute(params);
							}else {
								Util.showMessage(RegisterActivity.this, "请完整输入信息");
							}
						}else{
							Util.showMessage(RegisterActivity.this, "网络未连接");
						}
					}else{
						Util.showMessage(RegisterActivity.this, "请同意食趣");
					}
				}else {
					Util.showMessage(RegisterActivity.this, "请获取短信验证码");
				}
			}});
		registeractivity_btn_getyanzhen.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String telephone = registeractivity_ed_loginusername.getText().toString();
				// matches() needs the whole input to be exactly eleven digits: 12345678901 passes,
				// while 1234567890 (ten digits) or a number with a leading + fails.
				Pattern p = Pattern.compile("[0-9]{11}");
				Matcher m = p.matcher(telephone);
				if(m.matches()){
					// The countdown starts as the SMS request is fired and does not depend on
					// whether the request succeeds.
					MyCountTimer timeCount = new MyCountTimer(registeractivity_btn_getyanzhen,0xFFF30008,0xFF969696);//倒计时控件  
					timeCount.start(); 
					// The number is appended to the query unencoded; the eleven-digit check above
					// means it holds only digits.
					new Get_CAsyncTask().execute("user/smsverify?tel="+ telephone);
				}else {
					Util.showMessage(RegisterActivity.this, "请输入正确的手机号！");
				}
			}});
	}
	
	public void titleClick() {
		type_imageView_title_slide = (ImageView) findViewById(R.id.type_imageView_title_slide);
		type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);
		title_right_click = (TextView) findViewById(R.id.title_right_click);
		type_textView_title_name.setText("注册");
		title_right_click.setText("注册");
		title_right_click.setVisibility(View.GONE);
		type_imageView_title_slide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving registration opens the login screen and finishes this one, so the two
				// screens do not stack.
				Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
				RegisterActivity.this.startActivity(loginIntent);
				RegisterActivity.this.finish();
			}});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press (repeat count 0) opens the login screen; every key
		// event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
			RegisterActivity.this.startActivity(loginIntent);
			RegisterActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Non-static inner task, so it reaches the activity's lorraRexData and TAG directly; each
	 * instance carries one form map and, as AsyncTask allows, can be executed once.
	 */
	public class RegisterAsyncTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog progressDialog;
		Map<String,String> map;
		private final Context context;
		@SuppressWarnings("rawtypes")
		public RegisterAsyncTask(Context context,Map<String,String> map){ 
			this.map = map;
			this.context = context;
			progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在注册...");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i(TAG, "2======" + result);
			if (result != null) {
				// This local map of parsed response fields shadows the request map field.
				Map<String,Object> map;
				// Only these top-level keys are read from the JSON response.
				String firstKeyName[] = {"status","msg","data","mid","ticket"};
				map = JsonHelper.jsonStringToMap(result,firstKeyName,null);
				// Util.JudgeStatus decides from the status whether to go on; when it does, only
				// status 200 counts as success and any other status shows the server's msg.
				if(Util.JudgeStatus(map.get("status").toString(), context,"注册")){
					if("200".equals(map.get("status").toString())){
						Util.showMessage(RegisterActivity.this, map.get("msg").toString());
						// The ticket is saved before MainActivity starts, so it is stored by the
						// time the next screen runs; this activity is not finished here.
						lorraRexData.putTicket(map.get("ticket").toString());
						Intent intent= new Intent(RegisterActivity.this,MainActivity.class);
						RegisterActivity.this.startActivity(intent);
					}else {
						Util.showMessage(RegisterActivity.this, map.get("msg").toString());
					}
				}
			}else {
				// A null result from the HTTP helper ends up here.
				Util.showMessage(RegisterActivity.this, "服务器数据异常");
			}
		}
		@Override
		protected String doInBackground(String... params) {
			// the request parameters hold the password, so they are not logged
			Log.i("sss","AsynkTask:user/register"); 
			// Posts the form map as a UTF-8 body to the relative path user/register and hands the
			// raw response text to onPostExecute on the main thread.
			return HttpURLConnHelper.doPostSubmitBody(map,null,null, "utf-8", "user/register",null);
		}
	}
}
