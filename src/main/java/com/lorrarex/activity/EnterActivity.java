/*
 * Presents the merchant sign-up flow as swipeable pages. initView fills a ViewFlipper with one
 * full-size image per entry in imgs. The activity is its own GestureDetector listener, so touches
 * that no view takes reach onTouchEvent and then onFling, which changes page by swipe distance.
 * The share helper is configured in onCreate before the views are wired, and the right title
 * button opens its custom platforms. The join button opens the app market and the left button
 * finishes the screen.
 */
package com.lorrarex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.baidu.navisdk.R;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.Share;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

/**
 * 
 * 描述：实现商家入住流程
 */

@SuppressLint("NewApi")
public class EnterActivity extends Activity implements GestureDetector.OnGestureListener {
	/** 返回，分享 **/
	private RelativeLayout rl_left, rl_right;
	/** 入住 **/
	private Button btn_ruzhu;
	private ImageView type_imageView_title_slide_img, img_fenxiang,
			img_ruzhutu;
	/** 流程图 **/
	private ViewFlipper viewFlipper;
	/** 手势监听 **/
	private GestureDetector gestureDetector;
	/** 流程图 **/
	private int[] imgs = { R.drawable.nsdk_drawable_rg_ic_its_horizontal,
			R.drawable.nsdk_drawable_rg_ic_its_horizontal_night,
			R.drawable.nsdk_drawable_rg_ic_locate_car_point };
	private Share share;

	private LorraRexData lorraRexData;

	private Drawable drawable1, d1;
	private Drawable drawable2, d2;
	private Drawable drawable3, d3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_space_search);
		// 将所有的Activity保存在MyAppLication
		MyAppLication.getInstance().addActivity(this);
		// configPlatforms and setShareContent run before initView, so the share button always acts
		// on a prepared Share.
		share = new Share(this);
		share.configPlatforms();
		share.setShareContent();
		initView();
	}

	private void initView() {
		type_imageView_title_slide_img = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_imageView_title_slide_img);
		img_fenxiang = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.img_fenxiang);
		rl_left = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.rl_left);
		rl_right = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.rl_right);
		btn_ruzhu = (Button) findViewById(com.example.zaodaoshiquyonghu.R.id.btn_ruzhu);
		viewFlipper = (ViewFlipper) findViewById(com.example.zaodaoshiquyonghu.R.id.pager_ruzhutu);
		// Each page fills the flipper and stretches its image with FIT_XY, ignoring the aspect
		// ratio.
		for (int i = 0; i < imgs.length; i++) {
			ImageView imagview = new ImageView(this);
			imagview.setImageResource(imgs[i]);
			imagview.setScaleType(ImageView.ScaleType.FIT_XY);
			viewFlipper.addView(imagview, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// This constructor takes the activity as its listener, so the callbacks below receive the
		// detected gestures.
		gestureDetector = new GestureDetector(this);
		rl_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EnterActivity.this.finish();
			}
		});
		rl_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 分享
				EnterActivity.this.share.addCustomPlatforms();
			}
		});

		btn_ruzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 打开应用市场
				Uri uri = Uri.parse("market://details");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The market opens in its own task. If no app handles market: URIs, a message says
				// so.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					EnterActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Util.showMessage(EnterActivity.this, "未安装应用市场");
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes end up here and are fed to the detector, whose result is
		// returned as the handled flag.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
			float velocityY) {
		// The thresholds are on distance in pixels, not velocity, and the horizontal tests come
		// first. Start x 300 and end x 100 give -200, below -120, so showNext runs even if the
		// vertical move was larger. A move of 120 or less on both axes matches no branch.
		if (end.getX() - start.getX() > 120) {
			// 手势从左向右
			// 动画
			Animation rInAnim = AnimationUtils.loadAnimation(this,
					R.anim.nsdk_anim_rg_slide_in_top);
			Animation rOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.nsdk_anim_rg_slide_out_left);
			viewFlipper.setInAnimation(rInAnim);
			viewFlipper.setOutAnimation(rOutAnim);
			// ViewFlipper wraps around, so going back from the first page shows the last one.
			viewFlipper.showPrevious();// 展示前面的View
		} else if (end.getX() - start.getX() < -120) {
			// 手势从右向左
			// 动画
			Animation lInAnim = AnimationUtils.loadAnimation(this,
					R.anim.nsdk_anim_rg_routeinfo_slide_out_top);
			Animation lOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.nsdk_anim_rg_slide_in_left);
			viewFlipper.setInAnimation(lInAnim);
			viewFlipper.setOutAnimation(lOutAnim);
			viewFlipper.showNext();// 展示后面的View
		} else if (end.getY() - start.getY() > 120) {
			// 手势从上到下
			// 动画
			Animation rInAnim = AnimationUtils.loadAnimation(this,
					R.anim.nsdk_anim_rg_slide_out_top);
			Animation rOutAnim = AnimationUtils.loadAnimation(this,
					com.example.zaodaoshiquyonghu.R.anim.push_up_out);
			viewFlipper.setInAnimation(rInAnim);
			viewFlipper.setOutAnimation(rOutAnim);
			// A downward swipe advances like a right-to-left one, and an upward swipe goes back,
			// each with its own animation pair.
			viewFlipper.showNext();// 展示后面的View
		} else if (end.getY() - start.getY() < -120) {
			// 手势从下到上
			// 动画
			Animation lInAnim = AnimationUtils.loadAnimation(this,
					R.anim.nsdk_anim_rg_menu_exit);
			Animation lOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.nsdk_anim_rg_routeinfo_slide_in_top);
			viewFlipper.setInAnimation(lInAnim);
			viewFlipper.setOutAnimation(lOutAnim);
			viewFlipper.showPrevious();
			// 展示前面的View
		}
		// true is returned for every fling, even one below the thresholds that changed nothing.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		// The scroll, tap and long-press callbacks do nothing; only flings change the page.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
