/*
 * Builds the settings screen. Its toggle switches push messages on and off through JPushInterface
 * and stores the choice as "0" or "1" in LorraRexData. The screen shows the stored phone number
 * and the byte size of the cache folder, which a tap can clear. Other rows open the password,
 * phone and feedback screens, run a version check in an AsyncTask, or open the store page. Logging
 * out runs ExitAsyncTask after a confirm dialog. titleClick and initView must assign the views
 * before onCreate registers the click listeners on them.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.asynctask.ExitAsyncTask;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.io.File;
import java.util.Map;

public class SettingActivity extends Activity implements View.OnClickListener{
	private Toast toast;
	private TextView tv_exit;
	private RelativeLayout btn_exit;
	private RelativeLayout rl_updatePassword;
	private RelativeLayout rl_upload_phone;
	private TextView tv_huancun;
	private RelativeLayout rl_update_version;
	private RelativeLayout rl_huancunqingli;
	private RelativeLayout rl_update_jianyifankui;
	private RelativeLayout rl_tiaozhuanstore;
	private TextView tv_telephone;
	private LorraRexData lorraRexData;
	private ToggleButton cho_vibrator;
	private String check;//0开启，1关闭
	/**整个返回的大布局*/
	private RelativeLayout rl_titleleft;
	private TextView type_textView_title_name;
	private TextView title_right_click;
	private ImageView type_imageView_title_slide_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		titleClick();
		initView();
		// These calls need the fields that initView just assigned. Moving them above initView
		// would throw a NullPointerException.
		rl_updatePassword.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		rl_upload_phone.setOnClickListener(this);
		rl_update_version.setOnClickListener(this);
		rl_huancunqingli.setOnClickListener(this);
		rl_tiaozhuanstore.setOnClickListener(this);
		rl_update_jianyifankui.setOnClickListener(this);
		/**整个返回的大布局*/
		rl_titleleft.setOnClickListener(this);
	}
	private void initView() {
		// A missing or empty "check" extra and "0" both turn the toggle on, and "1" turns it off.
		// Any other value leaves the layout's default state.
		String check1 = getIntent().getStringExtra("check");
		cho_vibrator =(ToggleButton) findViewById(R.id.cho_vibrator);
		if(check1 == null || check1.equals("")){
			cho_vibrator.setChecked(true);
		}else if(check1.equals("0")||check1=="0"){
			cho_vibrator.setChecked(true);
		}else if(check1.equals("1")|| check1=="1"){
			cho_vibrator.setChecked(false);
		}
		// The listener is attached after the initial setChecked, so setting the starting state
		// neither writes the preference nor calls JPush. Only a user change does.
		cho_vibrator
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							check="0";
							lorraRexData.putCheck(check);
							Util.showMessage(SettingActivity.this, "开启");
							JPushInterface.resumePush(getApplicationContext());
						}else if(!isChecked){
							check="1";
							lorraRexData.putCheck(check);
							JPushInterface.stopPush(getApplicationContext());
							Util.showMessage(SettingActivity.this, "关闭");
						}
					}
				});
		btn_exit = (RelativeLayout)findViewById(R.id.btn_exit);
		tv_huancun = (TextView) findViewById(R.id.tv_huancun);
		rl_updatePassword = (RelativeLayout)findViewById(R.id.rl_updatePassword);
		rl_upload_phone = (RelativeLayout)findViewById(R.id.rl_upload_phone);
		rl_update_jianyifankui = (RelativeLayout)findViewById(R.id.rl_update_jianyifankui);
		rl_update_version = (RelativeLayout)findViewById(R.id.rl_update_version);
		rl_huancunqingli = (RelativeLayout)findViewById(R.id.rl_huancunqingli);
		rl_tiaozhuanstore = (RelativeLayout)findViewById(R.id.rl_tiaozhuanstore);
		tv_telephone=(TextView) findViewById(R.id.setting_tv_telephone);
		// Shows the phone number stored in LorraRexData.
		tv_telephone.setText(lorraRexData.getTelephone());
		// Shows the size in bytes of the files in the cache folder (the saved pictures).
		long size = 0;
		// Only plain files directly in the folder are counted, and subfolders are skipped. For
		// example, two files of 1024 and 2048 bytes show "3072".
		for (File file : getCacheDir().listFiles()) {
			if (file.isFile()) {
				size += file.length();
			}
		}
		tv_huancun.setText(size+"");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_updatePassword:
			intent = new Intent();
			intent.setClass(this, UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_upload_phone:
			intent = new Intent();
			intent.setClass(this, UploadPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_huancunqingli:
			// Deletes only the top-level files counted above. The label is set to "0" without
			// recounting.
			for (File file : getCacheDir().listFiles()) {
				if (file.isFile()) {
					file.delete();
				}
			}
			tv_huancun.setText("0");
			Util.showMessage(this, "已经成功清楚缓存");
			break;
		case R.id.rl_update_jianyifankui:
			intent = new Intent();
			intent.setClass(this, Setting_JianYiFanKui.class);
			startActivity(intent);
			break;
		case R.id.rl_update_version:
			try {
				PackageInfo packageInfo = getApplicationContext().getPackageManager()
							.getPackageInfo(this.getPackageName(), 0);
				// The app's own version code goes into the query. For example, code 12 gives
				// "version/checkversion?version=12", which is passed unchanged to the task.
				int	verCode = packageInfo.versionCode;
					String url = "version/checkversion?version="+verCode;
					new UpdateVersionAsyncTask1(this).execute(url);
					
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			break;
		case R.id.rl_tiaozhuanstore:
			// The market scheme is handled by an installed store app, which shows this app's page;
			// NEW_TASK opens it in its own task. With no store app a message says so.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());         
            Intent it = new Intent(Intent.ACTION_VIEW, uri);        
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				Util.showMessage(this, "未安装应用市场");
			}
			break;
		case R.id.btn_exit:
			// The logout request runs only when the positive button is pressed. The negative
			// button just cancels the dialog.
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定退出该账号么?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The ticket is the path's last segment, e.g. ticket "abc" gives
					// "user/logout/abc".
					String ex= "user/logout/"+lorraRexData.getTicket();
					new ExitAsyncTask(SettingActivity.this,lorraRexData).execute(ex);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
			
			break;
		/**整个返回的大布局*/
		case R.id.rl_titleleft:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * The constructor builds the progress dialog, which is created from the click handler on the
	 * UI thread. The dialog is shown in onPreExecute, the request runs in doInBackground on a
	 * worker thread, and the dialog is dismissed in onPostExecute before the result is read.
	 */
	public class UpdateVersionAsyncTask1 extends
			AsyncTask<String, Void, String> {

		private ProgressDialog progressDialogdialog;
		private Context context;

		public UpdateVersionAsyncTask1(Context context) {
			super();
			this.context = context;
			progressDialogdialog = new ProgressDialog(context);
			progressDialogdialog.setMessage("版本检测中......");
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("test", "SettingActivity=" + params[0].toString());
			// The returned string goes to onPostExecute, where a null result is treated as a
			// failed connection.
			return HttpURLConnHelper.loadStringFromURL(params[0].toString());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialogdialog.dismiss();
			// A failed request says so, since an up-to-date answer shows nothing.
			if (result == null) {
				Util.showMessage(context, "网络连接失败");
				return;
			}
			// The reply is read into a map under the keys "stuts", "msg" and "data". Success means
			// the map holds the Integer 200 under "stuts". For any other value, such as 300, the
			// server's "msg" is shown.
			String[] name = {"stuts","msg","data"};
			Map<String, Object> maps = JsonHelper.jsonStringToMap(result.toString(),
					name,null);
			if(!maps.get("stuts").equals(200)){
				String mes = maps.get("msg").toString();
				Util.showMessage(context, mes);
			}
			
		}
		
		
	}
    /**
     * Builds a toast from the custom toast layout, with a fixed image and the given text, centred
     * vertically and shown for the short duration. The toast is kept in the toast field.
     */
    private void ToastTest(String string){
    	LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.myToast));
		ImageView image = (ImageView) layout.findViewById(R.id.imageView);
		image.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
		TextView title = (TextView) layout.findViewById(R.id.toastText);
		title.setText(string);
	
		toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
    }
    /**整个返回的大布局*/
    public void titleClick(){
    	type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);
		title_right_click = (TextView) findViewById(R.id.title_right_click);
		type_imageView_title_slide_img = (ImageView) findViewById(R.id.type_imageView_title_slide_img);
		type_textView_title_name.setText("设置");
		title_right_click.setVisibility(View.GONE);
		rl_titleleft = (RelativeLayout) findViewById(R.id.rl_titleleft);
        rl_titleleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
}
