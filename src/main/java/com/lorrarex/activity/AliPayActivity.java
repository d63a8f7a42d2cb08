/*
 * Shows a confirmed order from the order map passed in the launching intent under the key
 * "AliPayActivity". onCreate records the screen width, then initView binds the views, reads that
 * map and turns the verify code into a QR image. initData then fills the text and image views from
 * the same map. Remote images go through the shared ImgLoad queue, and empty URLs fall back to
 * bundled drawables. The back key, the title area and the orders button open other screens, and
 * the phone icon calls the shop's number.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.Alipay;
import com.baidu.navisdk.R;
import com.lorrarex.bean.AliPayBeen;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.user.MainActivity;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.zxing.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AliPayActivity extends Activity {
	private Alipay alipay;
	/**
	 * Order fields as strings, set in initView from the intent extra and read again by initData
	 * and by the phone click listener.
	 */
	private HashMap<String, String> map;
	private ImageView activity_info_iv_phone, activity_dingdan_logo,
			activity_dingdan_img1, activity_dingdan_img2, activity_dingdan_img3,
			activity_info_iv_shop_logo,iv_qr_image;
	private TextView activity_dingdan_stroe_name, baoming_renshu, dingdan_money,
			activity_dingdan_activity_info, activity_info_tv_am,
			activity_info_tv_pm, activity_info_tv_address, youhuijuan,
			dingdan_money1, activity_info_tv_jiejiashijian, dingdan_time,
			dingdan_yanzhengma;
	private LorraRexData lorraRexData;
	private Handler handler;
	private AliPayBeen been;
	private Button my_dingdan;
	private RelativeLayout type_imageView_title_slide_img;
	private Bitmap bitmap;
	/**
	 * Display width in pixels, read from the default display metrics in onCreate.
	 */
	protected int mScreenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_exitdialog_text);
		MyAppLication.getInstance().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// initView must run first because it assigns map and every view that initData writes to;
		// with the calls reversed, initData would dereference null fields.
		initView();
		initData();
	}

	private void initData() {
		// ImgLoad is obtained as a single shared instance; views are queued with addTask, and
		// doTask is invoked after each group has been queued.
		ImgLoad imgLoad = ImgLoad.getInstance();
		// Labels are built by plain concatenation, e.g. a seatnumber of "3" shows as 报名人数:3人.
		baoming_renshu.setText("报名人数:" + map.get("seatnumber").toString() + "人");
		dingdan_money.setText("订单金额:" + map.get("feeperperson").toString() + "元");
		youhuijuan.setText("");
		// A blank totalFee shows 0 instead of an empty label.
		if (map.get("totalFee").toString().equals("")
				|| map.get("totalFee").toString() == null) {
			dingdan_money1.setText("0");
		} else {
			dingdan_money1.setText(map.get("totalFee").toString());
		}
		String shopLogo = map.get("shopLogo").toString();
		// Without a shop logo URL, both logo views get local placeholder drawables; otherwise both
		// are tagged with the same URL and queued for it.
		if (shopLogo == null || shopLogo.equals("")){
			activity_dingdan_logo.setImageResource(R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
			activity_info_iv_shop_logo.setImageResource(R.drawable.nsdk_drawable_common_bg_card_projection_night);
		}else {
			activity_dingdan_logo.setTag(shopLogo);
			activity_info_iv_shop_logo.setTag(shopLogo);
			imgLoad.addTask(shopLogo,activity_dingdan_logo);
			imgLoad.addTask(shopLogo,activity_info_iv_shop_logo);
			imgLoad.doTask();
		}
		activity_dingdan_stroe_name.setText(map.get("shopName").toString());
		activity_dingdan_activity_info.setText(map.get("content").toString());
		// The three gallery slots follow one rule: an empty imgN value gives the bundled welcome
		// drawable, otherwise the view is tagged with its URL and queued. The img variable is
		// reused for each slot.
		String img = map.get("img1").toString();
		if (img == null || img.equals("")){
			activity_dingdan_img1.setImageResource(com.example.zaodaoshiquyonghu.R.drawable.welcome);
		} else {
			activity_dingdan_img1.setTag(img);
			imgLoad.addTask(img, activity_dingdan_img1);
			imgLoad.doTask();
		}
		img = map.get("img2").toString();
		if (img == null || img.equals("")){
			activity_dingdan_img2.setImageResource(com.example.zaodaoshiquyonghu.R.drawable.welcome);
		} else {
			activity_dingdan_img2.setTag(img);
			imgLoad.addTask(img, activity_dingdan_img2);
			imgLoad.doTask();
		}
		img = map.get("img3").toString();
		if (img == null || img.equals("")){
			activity_dingdan_img3.setImageResource(com.example.zaodaoshiquyonghu.R.drawable.welcome);
		} else {
			activity_dingdan_img3.setTag(img);
			imgLoad.addTask(img, activity_dingdan_img3);
			imgLoad.doTask();
		}
		String province = map.get("province").toString();
		String city = map.get("city").toString();
		String county = map.get("county").toString();
		// The parts are joined with no separator, e.g. province "A", city "B" and county "C" give
		// "ABC".
		activity_info_tv_address.setText(province+city+county);
		String starttimeAm = new StringBuilder().append(map.get("starttimeAm").toString()).toString();
		String endtimeAm = new StringBuilder().append(map.get("endtimeAm").toString()).toString();
		String starttimePm = new StringBuilder().append(map.get("starttimePm").toString()).toString();
		String endtimePm = new StringBuilder().append(map.get("endtimePm").toString()).toString();
		// Each time range is shown as start--end, e.g. 08:00 and 11:30 give 08:00--11:30.
		activity_info_tv_am.setText(starttimeAm + "--" + endtimeAm);
		activity_info_tv_pm.setText(starttimePm + "--" + endtimePm);
		activity_info_tv_jiejiashijian.setText("--");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens MainActivity and still passes the key on to the superclass, so the default back
		// handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			Intent intent = new Intent(AliPayActivity.this,
					MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		Intent intent = getIntent();
		// Tapping the title area opens MainActivity without finishing this screen.
		type_imageView_title_slide_img = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.type_imageView_title_slide_img);
		type_imageView_title_slide_img
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AliPayActivity.this,
								MainActivity.class);
						startActivity(intent);
					}
				});
		iv_qr_image = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.iv_qr_image);
		activity_info_iv_phone = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_iv_phone);
		activity_dingdan_logo = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_dingdan_logo);
		activity_info_iv_shop_logo = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_iv_shop_logo);//商家logo
		activity_dingdan_img1 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_dingdan_img1);
		activity_dingdan_img2 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_dingdan_img2);
		activity_dingdan_img3 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_dingdan_img3);
		dingdan_time = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.dingdan_time);
		// The order time shown is the device clock at the moment the screen opens, formatted as
		// year/month/day with a 24-hour time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);// 时间
		dingdan_time.setText(str);
		baoming_renshu = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.baoming_renshu);
		dingdan_money = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.dingdan_money);
		activity_info_tv_am = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_am);
		activity_info_tv_pm = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_pm);
		youhuijuan = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.youhuijuan);
		dingdan_money1 = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.dingdan_money1);
		activity_info_tv_jiejiashijian = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_jiejiashijian);
		dingdan_yanzhengma = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.dingdan_yanzhengma);
		activity_info_tv_address = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_address);
		activity_dingdan_stroe_name = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_dingdan_stroe_name);
		activity_dingdan_activity_info = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_dingdan_activity_info);
		// The extra is cast straight to HashMap<String, String>, and every later
		// map.get(...).toString() expects its key to be present.
		map = (HashMap<String, String>) intent
				.getSerializableExtra("AliPayActivity");
		String uri = map.get("verifycode").toString();//生成二维码的数据
		dingdan_yanzhengma.setText("验证码:" + uri);
		my_dingdan = (Button) findViewById(com.example.zaodaoshiquyonghu.R.id.my_dingdan);
		// The verify code is encoded into a 484 by 484 pixel QR bitmap; if the encoder returns
		// null, the image view keeps its layout default.
		bitmap=BitmapUtil.create2DCoderBitmap(uri, 484, 484);
		if (bitmap!=null) {
			iv_qr_image.setImageBitmap(bitmap);
		}
		// Opens the order management screen on top of this one.
		my_dingdan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AliPayActivity.this,
						Manager_DingDanactivity.class);
				startActivity(intent);
			}
		});
		activity_info_iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The number is read when the icon is tapped, not when the listener is built.
				// ACTION_CALL places the call directly instead of opening the dialer, and on
				// Android that needs the CALL_PHONE permission.
				String strMobile = map.get("contactTelephone").toString();

				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + strMobile));
				startActivity(intent);
			}
		});
	}
}
