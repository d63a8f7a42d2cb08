/*
 * Shows the detail page for one activity record, which arrives as a serialized string map under
 * the intent extra "countActivity". onCreate sets the layout and configures sharing, then calls
 * initView, getData, titleClick and setOnclickListener in that order: views must be looked up
 * before getData writes to them and before listeners are attached. getData builds an image pager
 * from up to nine image keys, fills tags, price, places left, times and address, and uses
 * "activityposttype" to choose which media block is visible. Taps go through onClick to the store
 * page, the dialer, video or audio playback, a sign-up page, sharing, or closing the page. One
 * MediaPlayer field is shared by playerMusic, startVoice and onDestroy.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lorrarex.activity.ShareActivity;
import com.lorrarex.adapter.ActivityInfoTopAdapter;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.Share;
import com.lorrarex.util.Util;
import com.video.VideoViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Title：活动详情页
 */
public class ActivityInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared ImageLoader singleton; getData uses it to load the video cover image with the
	 * loader's default options.
	 */
	private ImageLoader imageLoader;
	/**
	 * Places left, computed in getData as totalNumber minus occUserNumber, and only when both
	 * values are present and non-empty.
	 */
	private int total = 0;


	/**
	 * 控件
	 */
	private TextView activity_info_video_tv, activity_info_tv_shop_name,
			activity_info_tv_shop_name_video, activity_info_tv_content,// 点评内容
			activity_info_tv_shop_name_img,// 商铺名字
			activity_info_tv_shop_content_img, activity_info_tv_dangqianye,// 当前页
			activity_info_tv_zongye, activity_info_tv_price,
			activity_info_tv_number,
			activity_info_tv_tag, activity_info_tv_tag1, activity_info_tv_tag2,
			activity_info_tv_baoming,// 报名按钮
			activity_info_tv_activity_shijian_am,// 活动时间
			activity_info_tv_activity_shijian_pm, activity_info_tv_address,// 活动详细地址
			activity_info_tv_am, activity_info_tv_pm, activity_info_tv_keyongquan,// 可用券
			activity_info_tv_jiejiashijian,// 营业时间
			activity_info_activity_xiangqing;// 活动详情

	private LinearLayout
			activity_info_activity_xiangqing_ll,// 活动详情容器
			activity_info_ll_video,// 视频控件
			item_activity_viewpager;// viewPager

	private RelativeLayout activity_info_voice_rl,// 声音布局
			activity_title_right;

	private ImageView activity_info_iv_phone, title_right_iv_shoucang,
			title_right_iv_fenxiang,// 分享图片
			activity_main_iv_first,// 视频 封面布局
			activity_main_iv_bofang,// 视频播放
			activity_info_iv_keyongjuan,// 可用券图片
			activity_info_iv_shop_logo;// 商家logo

	private ShareActivity activity;

	private PagerAdapter activityInfoTopAdapter;

	private ViewPager activity_info_viewpage; // 图片滑动

	private ImageView type_imageView_title_slide;

	private FrameLayout activity_info_fl_img;

	private ArrayList<ImageView> imgArrayList = new ArrayList<ImageView>();

	/**
	 * Image URLs taken from keys img1 to img9 in that order, skipping null or empty values; its
	 * size is shown as the total page count.
	 */
	private ArrayList<String> list;

	/**
	 * strMobile is built as contactTelephone + "", so a missing key becomes the text "null".
	 * audioPath and videoPath are checked for null and empty in onClick before they are used.
	 */
	private String strMobile, audioPath,
			videoPath;

	/**
	 * The activity record from the intent; onClick also forwards it unchanged to the store page
	 * and to both sign-up pages.
	 */
	HashMap<String, String> hashMap = null;

	/**
	 * Null when no audio is loaded; playerMusic creates it, and startVoice (when stopping) and
	 * onDestroy release it and set it back to null.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Reused for each page launched from onClick, so it holds whichever intent was started last.
	 */
	Intent intent;

	/**
	 * Configured in onCreate before any click can happen, so the share button can call
	 * addCustomPlatforms directly.
	 */
	private Share share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every id looked up in initView must exist in this layout; otherwise findViewById returns
		// null and the later setText or setVisibility calls throw.
		setContentView(R.layout.nsdk_layout_message_dialog);
		MyAppLication.getInstance().addActivity(this);
		imageLoader = ImageLoader.getInstance();
		//实例化ShareActivity对象
		activity = new ShareActivity();
		//分享的相关配置
		share = new Share(ActivityInfoActivity.this);
		// Platforms and share content are set up once here; the share click only opens the chooser
		// and relies on this setup.
		share.configPlatforms();
		share.setShareContent();
		//初始化View
		initView();
		//获取传过来的活动对象
		getData();
		//顶部点击方法
		titleClick();
		//控件的点击方法
		setOnclickListener();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		// These lookups must all run before getData, which writes to these views without any null
		// checks.
		activity_info_ll_video = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_ll_video);
		item_activity_viewpager = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.item_activity_viewpager);

		activity_info_activity_xiangqing_ll = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_activity_xiangqing_ll);
		// 声音
		activity_info_voice_rl = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_voice_rl);

		// 标题
		activity_title_right = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_title_right);

		// 图片布局
		activity_info_fl_img = (FrameLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_fl_img);
		// viewpager
		activity_info_viewpage = (ViewPager) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_viewpage);
		// 商家名字
		activity_info_tv_shop_name = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_shop_name);
		// 商家名字。 视频布局
		activity_info_tv_shop_name_video = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_shop_name_video);
		// 点评内容
		activity_info_tv_content = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_content);
		// 商家名字。 图文布局
		activity_info_tv_shop_name_img = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_shop_name_img);
		//点评
		activity_info_tv_shop_content_img = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_content_img);
		// 当前页
		activity_info_tv_dangqianye = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_dangqianye);
		// 总页
		activity_info_tv_zongye = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_zongye);
		// 活动价格
		activity_info_tv_price = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_price);
		// 活动人数
		activity_info_tv_number = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_number);
		// 报名按钮
		activity_info_tv_baoming = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_baoming);
		// 标签
		activity_info_tv_tag = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_tag);
		// Second and third tag slots, filled from the keys "tag1" and "tag2" in getData.
		activity_info_tv_tag1 = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_tag1);
		activity_info_tv_tag2 = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_tag2);

		// 活动时候
		activity_info_tv_activity_shijian_am = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_activity_shijian_am);
		// Start and end of the activity, filled from actStarttime and actEndtime.
		activity_info_tv_activity_shijian_pm = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_activity_shijian_pm);

		// 活动地址
		activity_info_tv_address = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_address);
		// 留取时间段
		activity_info_tv_am = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_am);
		// Morning and afternoon windows, each shown as a start-end pair.
		activity_info_tv_pm = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_pm);
		// 节假时间
		activity_info_tv_jiejiashijian = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_jiejiashijian);
		// 活动详情
		activity_info_activity_xiangqing = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_activity_xiangqing);
		// 可用券
		activity_info_tv_keyongquan = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_keyongquan);

		// 音频播放
		activity_info_video_tv = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_video_tv);
		// 视频
		// 视频第一帧。暂停、播放。
		activity_main_iv_first = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_main_iv_first);
		// Play button; a tap opens the video player page when a video URL exists.
		activity_main_iv_bofang = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_main_iv_bofang);
		// 电话
		activity_info_iv_phone = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_iv_phone);
		// 收藏
		title_right_iv_shoucang = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.title_right_iv_shoucang);
		// 分享
		title_right_iv_fenxiang = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.title_right_iv_fenxiang);
		// 返回按钮
		type_imageView_title_slide = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_imageView_title_slide);
		// 可用劵图片
		activity_info_iv_keyongjuan = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_iv_keyongjuan);
		// 商家logo
		activity_info_iv_shop_logo = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_iv_shop_logo);
	}

	/**
	 * 获取数据
	 */
	@SuppressWarnings("unchecked")
	public void getData() {
		// 取出Intent中附加的数据
		hashMap = (HashMap<String, String>) this.getIntent().getSerializableExtra("countActivity");

		// If the extra is missing or empty, none of the code below runs, and the views keep the
		// text and visibility set in the layout.
		if (hashMap != null && hashMap.size() > 0) {
			list = new ArrayList<String>();
			// Each slot is checked separately, so gaps are skipped: with img1 and img3 set and
			// img2 empty, the list is [img1, img3] and the page count is 2.
			if (hashMap.get("img1") != null && !"".equals(hashMap.get("img1")))
				list.add(hashMap.get("img1"));
			if (hashMap.get("img2") != null && !"".equals(hashMap.get("img2")))
				list.add(hashMap.get("img2"));
			if (hashMap.get("img3") != null && !"".equals(hashMap.get("img3")))
				list.add(hashMap.get("img3"));
			if (hashMap.get("img4") != null && !"".equals(hashMap.get("img4")))
				list.add(hashMap.get("img4"));
			if (hashMap.get("img5") != null && !"".equals(hashMap.get("img5")))
				list.add(hashMap.get("img5"));
			if (hashMap.get("img6") != null && !"".equals(hashMap.get("img6")))
				list.add(hashMap.get("img6"));
			if (hashMap.get("img7") != null && !"".equals(hashMap.get("img7")))
				list.add(hashMap.get("img7"));
			if (hashMap.get("img8") != null && !"".equals(hashMap.get("img8")))
				list.add(hashMap.get("img8"));
			if (hashMap.get("img9") != null && !"".equals(hashMap.get("img9")))
				list.add(hashMap.get("img9"));


			// Handed to the adapter as an empty list together with the URL list.
			ArrayList<LinearLayout> arrayList = new ArrayList<LinearLayout>();

			// The pager opens on its first page; after that, onPageSelected rewrites this number
			// as the page index + 1.
			activity_info_tv_dangqianye.setText("1"); // 初始化为1
			activity_info_tv_zongye.setText(list.size() + "");

			ActivityInfoTopAdapter activityInfoTopAdapter = new ActivityInfoTopAdapter(ActivityInfoActivity.this, arrayList, list);
			// 设置adapter
			activity_info_viewpage.setAdapter(activityInfoTopAdapter);

			// Options for the shop logo: images are cached in memory and on disk, RGB_565 uses 2
			// bytes per pixel, one placeholder covers loading, an empty URI and failure, and
			// corners get a 5 px radius. The builder keeps the last imageScaleType call, so
			// EXACTLY_STRETCHED is the one in effect.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)   //防止OOM异常
					.bitmapConfig(Bitmap.Config.RGB_565)//

					.showImageOnLoading(com.example.zaodaoshiquyonghu.R.drawable.welcome)// 设置加载图片
					.showImageForEmptyUri(com.example.zaodaoshiquyonghu.R.drawable.welcome)
					.showImageOnFail(com.example.zaodaoshiquyonghu.R.drawable.welcome)// 设置加载失败图片
					.displayer(new RoundedBitmapDisplayer(5)) //圆角度数
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

			// 商家logo
			ImageLoader.getInstance().displayImage(hashMap.get("shopImg1"), activity_info_iv_shop_logo, options);

			// 标签显示
			boolean tagbool = false;
			// Each marker found in tag0 overwrites the text and background, so the last match in
			// the order 抢, 秒, 免, 折, 赠, 拼 wins. For example, "抢免" ends up showing 免. A null tag0
			// leaves this view as the layout set it.
			if (hashMap.get("tag0") != null) {
				if (hashMap.get("tag0").contains("抢")) {
					activity_info_tv_tag.setText("抢");
					activity_info_tv_tag.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_back);
					tagbool = true;
				}
				if (hashMap.get("tag0").contains("秒")) {
					activity_info_tv_tag.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_back_s);
					activity_info_tv_tag.setText("秒");
					tagbool = true;
				}
				if (hashMap.get("tag0").contains("免")) {
					activity_info_tv_tag.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center);
					activity_info_tv_tag.setText("免");
					tagbool = true;
				}
				if (hashMap.get("tag0").contains("折")) {
					activity_info_tv_tag.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
					activity_info_tv_tag.setText("折");
					tagbool = true;
				}
				if (hashMap.get("tag0").contains("赠")) {
					activity_info_tv_tag.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
					activity_info_tv_tag.setText("赠");
					tagbool = true;
				}
				if (hashMap.get("tag0").contains("拼")) {
					activity_info_tv_tag.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
					activity_info_tv_tag.setText("拼");
					tagbool = true;
				}

				// Shown if any marker matched and hidden if none did; the flag is cleared so the
				// next slot starts from false.
				if (tagbool) {
					activity_info_tv_tag.setVisibility(View.VISIBLE);
					tagbool = false;
				} else {
					activity_info_tv_tag.setVisibility(View.GONE);
					tagbool = false;
				}
			}
			// Same marker matching and priority as tag0, applied to the second tag view.
			if (hashMap.get("tag1") != null) {
				if (hashMap.get("tag1").contains("抢")) {
					activity_info_tv_tag1.setText("抢");
					activity_info_tv_tag1.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_back);
					tagbool = true;
				}
				if (hashMap.get("tag1").contains("秒")) {
					activity_info_tv_tag1.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_back_s);
					activity_info_tv_tag1.setText("秒");
					tagbool = true;
				}
				if (hashMap.get("tag1").contains("免")) {
					activity_info_tv_tag1.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center);
					activity_info_tv_tag1.setText("免");
					tagbool = true;
				}
				if (hashMap.get("tag1").contains("折")) {
					activity_info_tv_tag1.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
					activity_info_tv_tag1.setText("折");
					tagbool = true;
				}
				if (hashMap.get("tag1").contains("赠")) {
					activity_info_tv_tag1.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
					activity_info_tv_tag1.setText("赠");
					tagbool = true;
				}
				if (hashMap.get("tag1").contains("拼")) {
					activity_info_tv_tag1.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
					activity_info_tv_tag1.setText("拼");
					tagbool = true;
				}
				if (tagbool) {
					activity_info_tv_tag1.setVisibility(View.VISIBLE);

					tagbool = false;
				} else {
					activity_info_tv_tag1.setVisibility(View.GONE);
					tagbool = false;
				}
			}
			// Same marker matching for the third slot, driven by tagbool in the same way.
			if (hashMap.get("tag2") != null) {
				if (hashMap.get("tag2").contains("抢")) {
					activity_info_tv_tag2.setText("抢");
					activity_info_tv_tag2.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_back);
					tagbool = true;
				}
				if (hashMap.get("tag2").contains("秒")) {
					activity_info_tv_tag2.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_back_s);
					activity_info_tv_tag2.setText("秒");
					tagbool = true;
				}
				if (hashMap.get("tag2").contains("免")) {
					activity_info_tv_tag2.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center);
					activity_info_tv_tag2.setText("免");
					tagbool = true;
				}
				if (hashMap.get("tag2").contains("折")) {
					activity_info_tv_tag2.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
					activity_info_tv_tag2.setText("折");
					tagbool = true;
				}
				if (hashMap.get("tag2").contains("赠")) {
					activity_info_tv_tag2.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
					activity_info_tv_tag2.setText("赠");
					tagbool = true;
				}
				if (hashMap.get("tag2").contains("拼")) {
					activity_info_tv_tag2.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
					activity_info_tv_tag2.setText("拼");
					tagbool = true;
				}
				if (tagbool) {
					activity_info_tv_tag2.setVisibility(View.VISIBLE);
				} else {
					activity_info_tv_tag2.setVisibility(View.GONE);
				}
			}
			// 电话号码
			strMobile = hashMap.get("contactTelephone") + "";
			// Logs the number that the phone click later puts into the tel: URI.
			Log.i("strMobile=============", strMobile + "");

			if (hashMap != null && hashMap.size() > 0) {

				// The shop name goes to the three title views used by the plain, video and
				// image-text blocks; the content text goes to two of them.
				activity_info_tv_shop_name.setText(hashMap.get("shopname"));
				activity_info_tv_shop_name_video.setText(hashMap.get("shopname"));
				activity_info_tv_shop_name_img.setText(hashMap.get("shopname"));
				activity_info_tv_content.setText(hashMap.get("content"));
				activity_info_tv_shop_content_img.setText(hashMap.get("content"));

				// An empty feeSeatnumber means the activity is free: the places and coupon views
				// are hidden and the price reads "免费". The sign-up click compares the price text
				// with that word, so this branch also decides which sign-up page opens.
				if ("".equals(hashMap.get("feeSeatnumber"))) {
					activity_info_tv_number.setVisibility(View.GONE);
					activity_info_tv_keyongquan.setVisibility(View.GONE);
					activity_info_iv_keyongjuan.setVisibility(View.GONE);
					activity_info_tv_price.setText("免费");
				} else {
					activity_info_tv_price.setText(hashMap.get("feeSeatnumber"));
				}

				// 可用券
				if ("".equals(hashMap.get("isUseCard")) || hashMap.get("isUseCard") == null) {
					// Reached when isUseCard is null or empty; any other non-empty value, even
					// "0", gives the usable-coupon text below.
					activity_info_tv_keyongquan.setText("不可用券");
				} else {
					activity_info_tv_keyongquan.setText("可用券");
				}

				// The details area repeats the same content string shown in the header blocks.
				activity_info_activity_xiangqing.setText(hashMap.get("content"));

				activity_info_tv_activity_shijian_am.setText(hashMap.get("actStarttime"));
				activity_info_tv_activity_shijian_pm.setText(hashMap.get("actEndtime"));

				activity_info_tv_address.setText(hashMap.get("shopAddress"));
				// For example, "08:00" and "12:00" become "08:00-12:00"; a missing key is joined
				// into the string as "null".
				activity_info_tv_am.setText(hashMap.get("starttimeAm") + "-" + hashMap.get("endtimeAm"));
				activity_info_tv_pm.setText(hashMap.get("starttimePm") + "-" + hashMap.get("endtimePm"));

				// Holiday or business-limit dates, shown as given.
				activity_info_tv_jiejiashijian.setText(hashMap.get("businesslimitdate"));
				// 总人数-参加人数=剩余人数
				if ("".equals(hashMap.get("totalNumber")) || hashMap.get("totalNumber") == null
						|| "".equals(hashMap.get("occUserNumber")) || hashMap.get("occUserNumber") == null) {
					// Used when either count is missing or empty. An empty totalNumber shows 0,
					// otherwise the raw total is shown; for example, total "20" with occUserNumber
					// empty gives "剩20人".
					activity_info_tv_number.setText("剩" + ("".equals(hashMap.get("totalNumber")) ? 0 : hashMap.get("totalNumber")) + "人");
				} else {
					// Used when both counts are present; for example, 30 - 12 gives "剩18人".
					// parseInt throws NumberFormatException on non-numeric text, and nothing here
					// catches it.
					total = Integer.parseInt(hashMap.get("totalNumber")) - Integer.parseInt(hashMap.get("occUserNumber"));
					activity_info_tv_number.setText("剩" + total + "人");
				}

				// The voice-length label is only replaced when voiceTime has a value; otherwise
				// the layout text stays.
				if (!"".equals(hashMap.get("voiceTime")) && hashMap.get("voiceTime") != null) {
					activity_info_video_tv.setText(hashMap.get("voiceTime"));
				}

				// 音频地址和视频地址
				audioPath = hashMap.get("audio");
				// Both paths are kept for onClick, which checks them again before playing.
				videoPath = hashMap.get("video");

				// 1 图文 2 音频 3 视频 4 组合 5 组合+音频 6 组合+视频
				switch (Integer.parseInt(hashMap.get("activityposttype"))) {
				// Image-text post: only the image pager block is shown. A missing or non-numeric
				// activityposttype throws in parseInt, and values outside 1 to 6 match no case, so
				// the layout's visibilities remain.
				case 1:
					activity_info_ll_video.setVisibility(View.GONE);
					activity_info_voice_rl.setVisibility(View.GONE);
					activity_info_fl_img.setVisibility(View.VISIBLE);
					break;
				// Audio post: the voice row is shown, and both the details text block and the
				// image block are hidden.
				case 2:
					activity_info_ll_video.setVisibility(View.GONE);
					activity_info_voice_rl.setVisibility(View.VISIBLE);

					activity_info_activity_xiangqing_ll.setVisibility(View.GONE);

					activity_info_fl_img.setVisibility(View.GONE);
					break;
				// Video post: the cover image is loaded into the first-frame view, and only the
				// video block is shown.
				case 3:
					imageLoader.displayImage(hashMap.get("videoImg"), activity_main_iv_first);

					activity_info_ll_video.setVisibility(View.VISIBLE);
					activity_info_voice_rl.setVisibility(View.GONE);

					activity_info_fl_img.setVisibility(View.GONE);
					break;
				// Combined post: same visibilities as the image-text case.
				case 4:
					activity_info_ll_video.setVisibility(View.GONE);
					activity_info_voice_rl.setVisibility(View.GONE);

					activity_info_fl_img.setVisibility(View.VISIBLE);
					break;
				// Combined post with audio: same visibilities as the audio case, including the
				// hidden details block.
				case 5:
					activity_info_ll_video.setVisibility(View.GONE);
					activity_info_voice_rl.setVisibility(View.VISIBLE);
					activity_info_activity_xiangqing_ll.setVisibility(View.GONE);

					activity_info_fl_img.setVisibility(View.GONE);
					break;
				// Combined post with video: same as the video case, and the cover URL is also
				// logged.
				case 6:
					imageLoader.displayImage(hashMap.get("videoImg"), activity_main_iv_first);
					Log.i("sss", "VideoImg:" + hashMap.get("videoImg"));

					activity_info_ll_video.setVisibility(View.VISIBLE);
					activity_info_voice_rl.setVisibility(View.GONE);

					activity_info_fl_img.setVisibility(View.GONE);
					break;

				}
			} else {
				// Shows a data-error message in place of the page content.
				Util.showMessage(ActivityInfoActivity.this, "数据异常...");
			}
		}
	}

	/**
	 * 标题
	 */
	public void titleClick() {
		// The back arrow reports to the same onClick as the other controls; the favourite icon is
		// hidden on this page.
		type_imageView_title_slide.setOnClickListener(this);
		title_right_iv_shoucang.setVisibility(View.GONE);
	}

	/**
	 * 设置监听
	 */
	public void setOnclickListener() {

		// 分享
		title_right_iv_fenxiang.setOnClickListener(this);
		
		// 活动地址
		activity_info_tv_address.setOnClickListener(this);
		// 手机
		activity_info_iv_phone.setOnClickListener(this);
		// 立即报名
		activity_info_tv_baoming.setOnClickListener(this);
		// 音频
		activity_info_video_tv.setOnClickListener(this);

		// 返回
		activity_title_right.setOnClickListener(this);

		// 视频暂停、播放。
		activity_main_iv_bofang.setOnClickListener(this);

		// 设置页面的监听事件
		activity_info_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// arg0 is the zero-based page index; for example, the third page has index 2 and shows
			// "3".
			public void onPageSelected(int arg0) {
				activity_info_tv_dangqianye.setText(arg0 + 1 + "");
			}

			// Scroll offsets and state changes are not used; only page selection updates the
			// counter.
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on view id; a view id with no matching case does nothing.
		switch (v.getId()) {
		case com.example.zaodaoshiquyonghu.R.id.activity_info_tv_address: // 跳转到商家详情
			// The store page receives the same map under the same "countActivity" key.
			intent = new Intent(this, StroeInfoActivity.class);
			intent.putExtra("countActivity", hashMap);
			startActivity(intent);
			break;
		case com.example.zaodaoshiquyonghu.R.id.activity_info_iv_phone:// 打电话
			// 调用系统的拨号服务实现电话拨打功能
			// 参数封装到data
			intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + strMobile));
			// ACTION_CALL dials the number at once rather than opening the dialer, and Android
			// requires the CALL_PHONE permission for it, or startActivity throws
			// SecurityException.
			startActivity(intent);
			break;

		case com.example.zaodaoshiquyonghu.R.id.activity_main_iv_bofang:// 视频播放
			// Only starts the player page when a non-empty video URL exists, passing it under
			// "path".
			if (videoPath != null && !"".equals(videoPath)) {
				Intent intent = new Intent(this, VideoViewActivity.class);
				intent.putExtra("path", videoPath);
				startActivity(intent);

			}
			break;
		case com.example.zaodaoshiquyonghu.R.id.activity_info_video_tv:// 点击播放
			// The first tap creates the player and starts it; a tap while it is playing stops and
			// frees it (see startVoice).
			if (!"".equals(audioPath) && audioPath != null) {
				playerMusic(audioPath);
				startVoice();
			}
			break;

		case com.example.zaodaoshiquyonghu.R.id.activity_info_tv_baoming:// 活动报名详情页面

			// This depends on the price text set in getData, which is "免费" only when feeSeatnumber
			// was empty. Both pages receive the record under "Alipay".
			if ("免费".equals(activity_info_tv_price.getText().toString())) {
				intent = new Intent(ActivityInfoActivity.this, NoBaomingActivity.class);
				intent.putExtra("Alipay", hashMap);
			} else {
				intent = new Intent(ActivityInfoActivity.this, BaomingActivity.class);
				intent.putExtra("Alipay", hashMap);
			}

			startActivity(intent);
			break;
		case com.example.zaodaoshiquyonghu.R.id.activity_title_right:// 返回上一个页面
			// Closes this page and returns to the previous screen in the task.
			finish();
			break;
		
		// Opens the share platforms set up in onCreate.
		case com.example.zaodaoshiquyonghu.R.id.title_right_iv_fenxiang:
			// 点击图标进行分享
			share.addCustomPlatforms();
			break;

		}
	}

	/**
	 * mp3音频播放
	 * 
	 * @param url
	 */
	public void playerMusic(String url) {

		// Checks the network first; when offline it shows a message and leaves mediaPlayer as it
		// was, so a null player makes startVoice return at once.
		boolean isConnected = NetworkMyHelper.isNetworkConnected(this);
		if (isConnected) {
			// 也可以播放网络URL地址的音频
			Uri music_path = Uri.parse(url);
			// An existing player is reused, so the URL from the first call is kept until
			// startVoice or onDestroy clears the field.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				// MediaPlayer.create returns a player already prepared for the URI, or null if
				// creation fails; its result replaces the instance made on the line above.
				mediaPlayer = MediaPlayer.create(ActivityInfoActivity.this, music_path);
			}
		} else {
			Util.showMessage(this, "请检查网络链接");
		}

	}

	/**
	 * 音乐暂停、播放。
	 */
	public void startVoice() {
		// 无网络或创建失败时没有播放器
		if (mediaPlayer == null) {
			return;
		}
		// Works as a toggle: when idle the player starts. When playing it is stopped, reset,
		// released and set to null, so the next tap builds a new player from the URL.
		boolean playing = mediaPlayer.isPlaying();
		// 如果没有播放
		if (!playing) {
			mediaPlayer.start();
		} else {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A voice still held when the page goes is stopped and freed.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Clearing the field keeps the null checks in startVoice and playerMusic consistent
			// with the released player.
			mediaPlayer = null;
		}
	}

}
