/*
 * Shows a captcha image drawn by the shared Code instance and keeps its text in realCode. The
 * refresh button redraws the image and updates realCode. The submit button compares the typed text
 * with realCode and shows a toast saying whether it matched.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.util.Code;

public class FindPassword extends Activity implements View.OnClickListener{
	private Button nopasswordactivity_forget_btn;
	//image_code 
	private Button nopassword_get_c;
	private ImageView iv_showCode;
	private EditText nopasswordactivity_ed_loginuserpassword;
	/**
	 * Set right after each createBitmap. The check uses String.equals, so a match must be exact
	 * and case-sensitive.
	 */
	private String realCode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		initView();
		
	}
	

	/**
	 * Looks up the views and draws the first captcha. getCode is read right after createBitmap,
	 * the same order used in onClick, so realCode is taken from the Code instance just after the
	 * bitmap was drawn.
	 */
	private void initView() {
		nopasswordactivity_forget_btn = (Button) findViewById(R.id.nopasswordactivity_forget_btn);
		nopassword_get_c = (Button) findViewById(R.id.nopassword_get_c);
		nopasswordactivity_ed_loginuserpassword = (EditText) findViewById(R.id.nopasswordactivity_ed_loginuserpassword);
		//获取控件
		iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
		//设置自己编写的验证码图片
		iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
		//将正确的验证码提取出来
		realCode = Code.getInstance().getCode();
		//设置监听
		iv_showCode.setOnClickListener(this);
		nopassword_get_c.setOnClickListener(this);
		nopasswordactivity_forget_btn.setOnClickListener(this);
	}
	//自定义图片验证码
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Redrawing also replaces realCode, so text typed for the previous image no longer
			// matches after a refresh.
			case R.id.nopassword_get_c :
				iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			    break;
			case R.id.nopasswordactivity_forget_btn :
				//获取输入框内输入的验证码
				String phoneCode = nopasswordactivity_ed_loginuserpassword.getText().
										toString();
				// The typed text is echoed back in the toast, so a user entering "ab12" sees
				// "ab12验证码" followed by 正确 or 错误.
				String toastStr = phoneCode + "验证码";//用于后面显示toast
				//对比验证码并现实toast
				if(phoneCode.equals(realCode)){
					Toast.makeText(this, toastStr+"正确", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, toastStr+"错误", Toast.LENGTH_SHORT).show();
				}
				break;
		default:
				break;
		}
	}
}
