/*
 * Collects a newly registered user's profile picture, nickname and sex on one screen that switches
 * between an overview and two sub-pages by toggling view visibility. The overview shows the
 * avatar, nickname and sex rows plus a next-step button. Tapping the nickname or sex row hides the
 * overview and shows the nickname editor or the two sex options, and the title's right-hand text
 * becomes a save button that brings the overview back. The back arrow and the back key close a
 * sub-page first and otherwise leave the activity. The avatar returns from BottomDialogActivity as
 * a bitmap, is written to the cache directory and is shown in the circular image.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lorrarex.util.BottomDialogActivity;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.CircularImage;
import com.lorrarex.view.MyEditText;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterUserInfoActivity extends Activity{
	private ImageView iv_sex_1,iv_sex_2,iv_clear,type_imageView_title_slide;
	private EditText et_username;
	private MyEditText me_sex,changeinfo_username;
	private RelativeLayout rl_toux,username,rl_sex_1,rl_sex_2;
	private LinearLayout rl_username,rl_sex;
	private TextView type_textView_title_name,title_right_click;
	private Bitmap head;
    private String filename;
    private CircularImage ci_toux;
    private Button rui_next_step;
    /**
     * The sex picked on the sex page; starts as true and is written to me_sex only once the sex
     * page has been opened.
     */
    private boolean isMan = true;
    /**
     * Set the first time the sex page opens and never reset, so every later save skips the
     * nickname check and writes the sex label.
     */
    private boolean isClick = false;
	private LorraRexData lorraRexData;
    /**
     * Holds the cached avatar path under the key uploadimg; each new picture overwrites it.
     */
    private Map<String, Object> pathmap = new HashMap<String, Object>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_user_info);
		// exitActivity runs before this activity adds itself, so whatever it does to the
		// registered activities cannot include this screen.
		MyAppLication.getInstance().exitActivity();
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		titleClick();
		initView();
		setView_Listener();
	}

	public void initView() {
		rl_toux = (RelativeLayout) findViewById(R.id.upload_img);
		username = (RelativeLayout) findViewById(R.id.username);
		rl_sex_1 = (RelativeLayout) findViewById(R.id.rl_sex_1);
		rl_sex_2 = (RelativeLayout) findViewById(R.id.rl_sex_2);
		
		rl_username = (LinearLayout) findViewById(R.id.ll_username);
		rl_sex = (LinearLayout) findViewById(R.id.rl_sex);
		
		ci_toux = (CircularImage) findViewById(R.id.ci_tx);
		iv_sex_1 = (ImageView) findViewById(R.id.iv_sex_1);
		iv_sex_2 = (ImageView) findViewById(R.id.iv_sex_2);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		et_username = (EditText) findViewById(R.id.et_username);
		me_sex = (MyEditText) findViewById(R.id.me_sex);
		rui_next_step = (Button) findViewById(R.id.rui_next_step);
		changeinfo_username = (MyEditText) findViewById(R.id.changeinfo_username);
	}

	public void setView_Listener() {
		rl_toux.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterUserInfoActivity.this, BottomDialogActivity.class);
				// Request code 11 is matched in onActivityResult to pick up the chosen picture.
				startActivityForResult(intent, 11);
			}});
		rl_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the three overview rows and the next-step button and shows the nickname
				// page, filled with the current nickname.
				rl_toux.setVisibility(View.GONE);
				rl_sex.setVisibility(View.GONE);
				rl_username.setVisibility(View.GONE);
				username.setVisibility(View.VISIBLE);
				changeinfo_username.setText(et_username.getText().toString());// 显示以前的昵称
				type_textView_title_name.setText("昵称");
				title_right_click.setText("保存");
				rui_next_step.setVisibility(View.GONE);
				title_right_click.setVisibility(View.VISIBLE);
			}});
		title_right_click.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Saving needs a non-blank nickname unless the sex page has been opened. With a
				// blank nickname and isClick still false, the message shows and the page stays;
				// once isClick is true the check always passes.
				if (!"".equals(et_username.getText().toString().trim()) || isClick) {
					username.setVisibility(View.GONE);
					rl_toux.setVisibility(View.VISIBLE);
					rl_sex.setVisibility(View.VISIBLE);
					rl_username.setVisibility(View.VISIBLE);
					title_right_click.setVisibility(View.GONE);
					rui_next_step.setVisibility(View.VISIBLE);
					// Both sex option rows are hidden as well, so the same save button closes
					// whichever sub-page is open.
					rl_sex_1.setVisibility(View.GONE);
					rl_sex_2.setVisibility(View.GONE);
					changeinfo_username.setText(et_username.getText().toString());// 显示以前的昵称
					// me_sex changes only after a visit to the sex page; before that its text is
					// left as it was.
					if(isClick){
						if(isMan){
							me_sex.setText("男");
						}else{
							me_sex.setText("女");
						}
					}
				}else {
					Util.showMessage(RegisterUserInfoActivity.this, "请填写用户昵称");
				}
			}});
		rl_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks that a sex choice is being made, so the next save writes it to me_sex.
				isClick = true;
				rl_toux.setVisibility(View.GONE);
				rl_sex.setVisibility(View.GONE);
				rl_username.setVisibility(View.GONE);
				rl_sex_1.setVisibility(View.VISIBLE);
				rl_sex_2.setVisibility(View.VISIBLE);
				title_right_click.setVisibility(View.GONE);
				type_textView_title_name.setText("性别");
				title_right_click.setText("保存");
				title_right_click.setVisibility(View.VISIBLE);
				rui_next_step.setVisibility(View.GONE);
			}});
		rl_sex_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isMan = true;
				// isShown is true only while the view and all its ancestors are visible, so the
				// check mark moves only when it sits on the other option; isMan is updated either
				// way.
				if (iv_sex_2.isShown()) {
					iv_sex_2.setVisibility(View.GONE);
					iv_sex_1.setVisibility(View.VISIBLE);
				}
			}});
		rl_sex_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMan = false;
				if (iv_sex_1.isShown()) {
					iv_sex_1.setVisibility(View.GONE);
					iv_sex_2.setVisibility(View.VISIBLE);
				}
			}});
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_username.setText("");
			}});
		rui_next_step.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the login screen without finishing this one, so this screen stays on the
				// back stack.
				Intent intent = new Intent(RegisterUserInfoActivity.this, LoginActivity.class);
				startActivity(intent);
			}});
	}
	
	public void titleClick() {
		type_imageView_title_slide = (ImageView) findViewById(R.id.type_imageView_title_slide);
		type_textView_title_name = (TextView) findViewById(R.id.type_textView_title_name);
		title_right_click = (TextView) findViewById(R.id.title_right_click);
		type_textView_title_name.setText("注册个人信息");
		title_right_click.setText("注册");
		title_right_click.setVisibility(View.GONE);
		type_imageView_title_slide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow checks only the nickname page: when that page is hidden, which
				// includes while the sex page is open, the activity finishes; otherwise the
				// nickname page closes and the overview rows return.
				if (username.getVisibility() == View.GONE) {
					new Intent(RegisterUserInfoActivity.this, RegisterActivity.class);
					finish();
				} else {
					username.setVisibility(View.GONE);
					rl_toux.setVisibility(View.VISIBLE);
					rl_sex.setVisibility(View.VISIBLE);
					rl_username.setVisibility(View.VISIBLE);
				}
			}});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 11 with result code 22 is handled; the picture arrives as a parcelable
		// Bitmap in the extras under the key data.
		if (requestCode == 11 && resultCode == 22) {
			Bundle bundle = data.getExtras();
			head = (Bitmap) bundle.getParcelable("data");// 得到头像图片
			// A missing bitmap leaves both the saved path and the displayed image unchanged.
			if (head != null) {
				savePicToLocal(head);
				ci_toux.setImageBitmap(head);
			}
		}
	}

	private void savePicToLocal(Bitmap mBitmap) {
		// The current time in milliseconds gives each save its own file name, so earlier pictures
		// stay in the cache.
		filename = getCacheDir().getPath() + "/" + System.currentTimeMillis()+ ".png";
		pathmap.put("uploadimg", filename);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			// Quality 60 on the 0 to 100 scale; the finally block flushes and closes the stream
			// after compress.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
		} catch (FileNotFoundException f) {
			f.printStackTrace();
		} finally {
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The overview counts as showing when neither the nickname page nor the first sex row is
		// shown; only then is the key passed on, and a back press finishes the activity.
		if (!username.isShown() && !rl_sex_1.isShown()) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				RegisterUserInfoActivity.this.finish();
			}
			handled = super.onKeyDown(keyCode, event);
		}else {
			// a sub-page (nickname or sex) is open: go back to the overview instead
			rl_sex_1.setVisibility(View.GONE);
			rl_sex_2.setVisibility(View.GONE);
			username.setVisibility(View.GONE);
			rl_toux.setVisibility(View.VISIBLE);
			rl_sex.setVisibility(View.VISIBLE);
			rl_username.setVisibility(View.VISIBLE);
			rui_next_step.setVisibility(View.VISIBLE);
			title_right_click.setVisibility(View.GONE);
		}
		// In the sub-page branch super is not called, so handled stays false.
		return handled;
	}
}
