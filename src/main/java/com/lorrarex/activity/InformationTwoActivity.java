/*
 * One screen edits either the nickname or the gender, chosen by the "choose" extra read in
 * initData. Tapping save in the title bar sends the value with the user's ticket to
 * "info/savenickname" or "info/savegender". It then returns the value to the caller with result
 * code 10 or 20 and finishes. In gender mode, the text returned comes from whichever check image
 * is showing, while the uploaded code comes from the last row tapped.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lidroid.xutils.http.RequestParams;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

public class InformationTwoActivity extends Activity {
	private RelativeLayout rl_sex_man, rl_sex_woman, rl_titleleft,
			rl_titleright;
	private LinearLayout information_top_Lin, information_sex;
	private EditText edt_username;
	private ImageView img_man, img_woman;
	private TextView sex_man, sex_woman;
	private TextView type_textView_title_name, tv_right;
	private String gender;
	/**
	 * The edit mode: 0 is nickname and 1 is gender. It is read from the intent in initData and
	 * checked again on save.
	 */
	private int switchflag = 0;// 选择
	private LorraRexData lorraRexData;
	private Intent dataIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_two);
		dataIntent = getIntent();
		lorraRexData = new LorraRexData(this);
		MyAppLication.getInstance().addActivity(InformationTwoActivity.this);
		initView();
		initData();
		titleClick();
	}

	private void initData() {

		// A missing extra defaults to 0, so the screen opens in nickname mode. Values other than 0
		// and 1 leave both sections as the layout sets them, and save then does nothing.
		switchflag = dataIntent.getIntExtra("choose", 0);
		switch (switchflag) {
		// 昵称
		case 0:
			information_sex.setVisibility(View.GONE);
			information_top_Lin.setVisibility(View.VISIBLE);
			type_textView_title_name.setText("昵称");
			break;
		// 性别
		case 1:
			information_top_Lin.setVisibility(View.GONE);
			information_sex.setVisibility(View.VISIBLE);
			type_textView_title_name.setText("性别");
			break;
		default:
			break;
		}

	}

	private void initView() {
		rl_sex_man = (RelativeLayout) this.findViewById(R.id.rl_sex_man);
		rl_sex_woman = (RelativeLayout) this.findViewById(R.id.rl_sex_woman);
		rl_titleleft = (RelativeLayout) this.findViewById(R.id.rl_titleleft);
		rl_titleright = (RelativeLayout) this.findViewById(R.id.rl_titleright);
		img_man = (ImageView) this.findViewById(R.id.img_man);
		img_woman = (ImageView) this.findViewById(R.id.img_woman);
		information_top_Lin = (LinearLayout) this
				.findViewById(R.id.information_top_Lin);

		type_textView_title_name = (TextView) this
				.findViewById(R.id.type_textView_title_name);
		tv_right = (TextView) this.findViewById(R.id.title_right_click);
		information_sex = (LinearLayout) this.findViewById(R.id.information_sex);
		edt_username = (EditText) this.findViewById(R.id.edt_username);
		sex_man = (TextView) this.findViewById(R.id.sex_man);
		sex_woman = (TextView) this.findViewById(R.id.sex_woman);

		rl_sex_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				img_man.setVisibility(View.VISIBLE);
				img_woman.setVisibility(View.GONE);
				// Gender codes are "1" for man and "2" for woman, the same codes the profile
				// response is read with.
				gender = "1";
			}

		});

		rl_sex_woman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				img_man.setVisibility(View.GONE);
				img_woman.setVisibility(View.VISIBLE);
				gender = "2";
			}

		});
	}

	private void titleClick() {

		tv_right.setText("保存");

		rl_titleleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		rl_titleright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				RequestParams params = new RequestParams();
				switch (switchflag) {
				case 0:
					// Trimming makes a whitespace-only name count as empty, so the warning is
					// shown and the screen stays open.
					String name = edt_username.getText().toString().trim();// 获取昵称
					if (!"".equals(name)) {
						intent.putExtra("name", name);
						// The result is set before finish, so the caller receives result 10 with
						// "name" in onActivityResult.
						setResult(10, intent);// 提交状态
						params.addBodyParameter("ticket", lorraRexData.getTicket()
								+ "");
						params.addBodyParameter("nickName", name);
						HttpURLConnHelper.uploadMethod(
								params, "info/savenickname", InformationTwoActivity.this);
						finish();
					} else {
						Util.showMessage(InformationTwoActivity.this,
								"用户名不能为空！");
					}

					break;
				case 1:
					// isShown is used to decide which gender was picked. If neither check image is
					// showing, save does nothing and the screen stays open.
					if (img_man.isShown()) {
						intent.putExtra("sex_man", "男");
						setResult(20, intent);
						// 提交状态
						// info/savegender 参数：用户凭证 ticket，性别 gender
						params.addBodyParameter("ticket", lorraRexData.getTicket()
								+ "");
						// gender holds the code set by the last tapped row listener, not the text
						// put into the result.
						params.addBodyParameter("gender", gender);
						HttpURLConnHelper.uploadMethod(
								params, "info/savegender", InformationTwoActivity.this);
						finish();
					} else if (img_woman.isShown()) {
						intent.putExtra("sex_man", "女");
						setResult(20, intent);
						params.addBodyParameter("ticket", lorraRexData.getTicket()
								+ "");
						params.addBodyParameter("gender", gender);
						HttpURLConnHelper.uploadMethod(
								params, "info/savegender", InformationTwoActivity.this);
						finish();
					}

					break;
				default:
					break;
				}

			}
		});
	}

}
