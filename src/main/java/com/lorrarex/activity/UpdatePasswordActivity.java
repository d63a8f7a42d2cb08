/*
 * Password-change screen: the user types the old password and the new one twice, the input is
 * checked on the UI thread, and only then is UpdatePasswordAsyncTask started against the
 * "user/modifykey" endpoint. No input is read unless NetworkMyHelper reports a connection; without
 * one, only a message is shown. The title bar's left area closes the screen, and its right text is
 * hidden.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.lorrarex.asynctask.UpdatePasswordAsyncTask;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

public class UpdatePasswordActivity extends Activity {
	private final String TAG = UpdatePasswordActivity.class.getSimpleName();
	private Button changeactivity_btn_changepassword;
	LorraRexData lorraRexData;
	/**
	 * Overwritten from the EditTexts on each button tap, so they hold the values from the last
	 * attempt.
	 */
	String old_password;
	String new_password;
	String new_password_agin;
	private RelativeLayout rl_titleleft;
	private RelativeLayout rl_titleright;
	private EditText changeactivity_ed_changepassword;
	private EditText changeactivity_ed_changepassword_agrin;
	private EditText changeactivity_ed_old_password;
	private ImageView type_imageView_title_slide;
	private TextView title_right_click;
	private TextView type_textView_title_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_more_horizontal_list_item);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		// initView must run first, because setView_Listener attaches listeners to the views it
		// looks up.
		initView();
		setView_Listener();
	}

	public void initView(){
		changeactivity_btn_changepassword = (Button) findViewById(com.example.zaodaoshiquyonghu.R.id.change_password_btn);
		rl_titleleft = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.rl_titleleft);
		rl_titleright = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.rl_titleright);
		changeactivity_ed_old_password = (EditText) findViewById(com.example.zaodaoshiquyonghu.R.id.old_password);
		changeactivity_ed_changepassword = (EditText) findViewById(com.example.zaodaoshiquyonghu.R.id.update_password);
		changeactivity_ed_changepassword_agrin = (EditText) findViewById(com.example.zaodaoshiquyonghu.R.id.update_password_agrin);
		type_imageView_title_slide = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_imageView_title_slide);
		title_right_click = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.title_right_click);
		type_textView_title_name = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_textView_title_name);
		// Hides the right-hand title text, leaving only the back area and the title.
		title_right_click.setVisibility(View.GONE);
		type_textView_title_name.setText("修改密码");
	}
	
	public void setView_Listener(){
		rl_titleleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		changeactivity_btn_changepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relative endpoint path, handed to the task as its single execute argument.
				String param = "user/modifykey";
				if (NetworkMyHelper.isNetworkConnected(UpdatePasswordActivity.this)) {
				    
					old_password = changeactivity_ed_old_password.getText().toString();
					new_password = changeactivity_ed_changepassword.getText().toString();
					new_password_agin = changeactivity_ed_changepassword_agrin.getText().toString();
	
					// Checks run in order and only the first failure is shown. Example: old "abc",
					// new "12345" twice passes the empty and match checks but fails the length
					// check. The empty checks use "".equals, so whitespace-only input counts as
					// filled.
					if("".equals(old_password)){
						Util.showMessage(UpdatePasswordActivity.this, "请输入旧密码");
					}else if("".equals(new_password)){
						Util.showMessage(UpdatePasswordActivity.this, "请输入新密码");
					} else if ("".equals(new_password_agin)) {
						Util.showMessage(UpdatePasswordActivity.this, "请再次请输入新密码");
					}  else if (!new_password.equals(new_password_agin)) {
						Util.showMessage(UpdatePasswordActivity.this, "俩次密码输入不一致");
					} else if(new_password.length() < 6){
						Util.showMessage(UpdatePasswordActivity.this, "密码长度不能小于六位");
				    }
					else{
						Log.i("test", "进入修改密码");
						// Only the old and new passwords go to the task; the confirmation value is
						// used only for the match check above.
						new UpdatePasswordAsyncTask(UpdatePasswordActivity.this, old_password, new_password).execute(param);
					}
				} else {
					Util.showMessage(UpdatePasswordActivity.this, "未连接网络");
				}
			}
		});
	}
	
	
}
