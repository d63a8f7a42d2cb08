/*
 * Shows up to five nearby shops as slots on a radar screen. When the page becomes visible while
 * online and logged in, one AsyncTask posts the stored ticket and coordinates for nearby shops and
 * another fetches the user's avatar; when logged out, a dialog offers the login screen. The shop
 * response is parsed on the main thread, saved into LorraRexData and used to fill each slot's
 * name, logo and a detail map that a tap sends to ActivityInfoActivity. InitRodom then shifts the
 * slots by random steps, startAnim scales them in, and cycleIndex rotates which five shops show
 * when more arrive.
 */
package com.lorrarex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zaodaoshiquyonghu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorrarex.activity.LeiDaHistoryActivity;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.user.ActivityInfoActivity;
import com.lorrarex.user.LoginActivity;
import com.lorrarex.user.MainActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.CircularImage;
import com.lorrarex.view.SearchDevicesView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Keeps every view reference and all per-screen state in fields, because the two inner AsyncTask
 * classes are non-static and write to these fields from their onPostExecute callbacks on the main
 * thread. The views are looked up once in initView, so anything that touches them must run after
 * onCreateView has finished.
 */
public class MainFragmentSeek extends Fragment {
	/**
	 * Universal Image Loader singleton, fetched in onCreateView. Only the branch for five or more
	 * shops uses it. The branches for one to four shops and the avatar load through ImgLoad
	 * instead.
	 */
	private ImageLoader imageLoader;
	/**
	 * Built once by ImaLoder and passed with every displayImage call, so all logos in the
	 * five-shop branch share the same caching, sampling and placeholder settings.
	 */
	private DisplayImageOptions deDisplayImageOptions;
	/**
	 * Created in onCreateView. It supplies the ticket, coordinates and login flag read by this
	 * fragment, and it receives the last shop array and the raw response through putData and
	 * putResult.
	 */
	private LorraRexData lorraRexData;
	/**
	 * Root view inflated in onCreateView and handed to the fragment manager; every view field
	 * below is looked up inside it.
	 */
	private View view;
	Activity activity;
	/**
	 * leida_geren_head shows the logged-in user's avatar. suiji_head1 to suiji_head5 show the shop
	 * logos of slots 1 to 5 and are paired by number with tv1 to tv5 and with rl_suiji1 to
	 * rl_suiji5.
	 */
	private CircularImage leida_geren_head, suiji_head1,suiji_head2,suiji_head3,suiji_head4,suiji_head5;
	/**
	 * The instance created in onCreateView is replaced in initView by the radar found in the
	 * layout, so the listener, setWillNotDraw and setSearching calls act on the view that is on
	 * screen.
	 */
	private SearchDevicesView search_device_view; // 基于自定义view,实现雷达效果
	/**
	 * RelativeLayout1 and RelativeLayout2 open MainActivity and LeiDaHistoryActivity. rl_suiji1 to
	 * rl_suiji5 are the five shop slots: InitRodom moves each one, startAnim shows it, and each
	 * shop response gives it a new click listener.
	 */
	private RelativeLayout RelativeLayout1, RelativeLayout2, rl_suiji1,
			rl_suiji2, rl_suiji3, rl_suiji4, rl_suiji5;
	/**
	 * Shop name labels, one per slot. A missing or empty name sets the label to an empty string,
	 * so a slot never keeps the name from an earlier response.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5;
	private Button button1, leida_lishi;
	/**
	 * Text of the last data array received with status 200; the same text is also passed to
	 * lorraRexData.putData.
	 */
	private String data;
	boolean visibleFlag = false;
	/**
	 * Form-encoded POST body with ticket, latitude and longitude; distance and cuisineId are sent
	 * empty. It is built once in onCreateView and reused by every shop request, including radar
	 * taps, so values stored later are only picked up when the view is created again.
	 */
	String params = null;
	/**
	 * The single generator used by InitRodom, so the random steps differ from one response to the
	 * next.
	 */
	private Random random;
	/**
	 * Each counter advances once per InitRodom call, that is once per handled shop response. While
	 * it is below 6 the slot drifts; at 6 the slot is repositioned and the counter returns to 0.
	 * Each slot therefore drifts on six calls and resets on the seventh.
	 */
	int stepSuiji2 = 0; // 随机定位2移动的步数
	int stepSuiji3 = 0; // 随机定位3移动的步数
	int stepSuiji4 = 0; // 随机定位4移动的步数
	int stepSuiji5 = 0; // 随机定位5移动的步数
	int stepSuiji1 = 0; // 随机定位1移动的步数
	/**
	 * Redrawn at the start of every InitRodom call as whole multiples: A is 0 to 40 in steps of
	 * 10, B is 0 to 90 in steps of 10, C is 0 to 135 in steps of 15 and D is 0 to 180 in steps of
	 * 20. They are pixel offsets because they are added to setX and setY.
	 */
	private float randomStepA;        //A随机步数
	private float randomStepB;        //B随机步数
	private float randomStepC;        //C随机步数
	private float randomStepD;        //D随机步数

	/**
	 * Display width and height in pixels, read once in initView. InitRodom uses half of each as
	 * the centre point for the reset positions of slots 2 to 5.
	 */
	private int width;
	private int height;
	/**
	 * Start position in the data array for the rotating five-shop view. It belongs to the fragment
	 * rather than to a task, so it carries over between responses and is reset only when it
	 * reaches or passes the array size.
	 */
	private int cycleIndex = 0;
	private FrameLayout fLayout;

	/**
	 * Builds the view in a fixed order: inflate the layout, get the image loader, build the
	 * display options and the data store, compose the request body from stored values, then find
	 * and hide the slots. Nothing is requested here; requests start only from the visibility
	 * callback or a radar tap.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.main_fragment_seek, container,
				false);
		// The same singleton that the five-shop branch later calls with deDisplayImageOptions.
		imageLoader = ImageLoader.getInstance();
		// Kept as a field; the rest of this class reaches the host through getActivity instead.
		activity = getActivity();
		search_device_view = new SearchDevicesView(activity);
		// Must run before any five-shop response arrives, because displayImage in that branch
		// reads the options field this call fills.
		ImaLoder();
		lorraRexData = new LorraRexData(getActivity());
		if (lorraRexData == null) {
			lorraRexData = new LorraRexData(getActivity().getApplicationContext());
		}
		// Example: with ticket T, latitude 30.1 and longitude 120.2 the body reads
		// ticket=T&latitude=30.1&longitude=120.2&distance=&cuisineId=, which FragmentSeek posts
		// unchanged to nearby/activity.
		params = "ticket=" + lorraRexData.getTicket() + "&latitude="+ lorraRexData.getLatitude()
				+ "&longitude=" + lorraRexData.getLongitude()
				+ "&distance=&cuisineId=";
		random = new Random();
		// initView must come after the setup above. It reads the display size into width and
		// height and replaces search_device_view with the layout's radar, and both are used by
		// later requests and listeners.
		initView(view);
		initData();
		return view;
	}

	/**
	 * Builds the shared options: images are kept in memory and on disk, decoded with a
	 * whole-number sample size to fit the target view, and held as RGB_565, which uses two bytes
	 * per pixel and has no alpha. One drawable is shown while an image loads, for an empty URI and
	 * after a failed load.
	 */
	public void ImaLoder() {
		deDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera)
				.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera)
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera)
				.build();
	}

	/*** 判断用户是否登录判断弹出登录 **/
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This runs each time the page's visibility changes, and does nothing when it is hidden.
		// Every time the page becomes visible while logged in, a new shop request and a new avatar
		// request start and all listeners are set again. It relies on lorraRexData and
		// search_device_view, which are assigned in onCreateView, so it waits for the view.
		super.setUserVisibleHint(isVisibleToUser);
		// The view check is the only guard against the fragment manager calling this before
		// onCreateView, and the getActivity check skips calls made while the fragment is detached.
		if (isVisibleToUser && view != null && getActivity() != null) {
			// 如果网络可用
			if (NetworkMyHelper.isNetworkConnected(getActivity())) {
				// Clearing the will-not-draw flag lets the radar's onDraw run. It is repeated on
				// every visible call before any request is started.
				search_device_view.setWillNotDraw(false);
				// The login flag is read from the store on each visible call rather than kept in a
				// field.
				if (lorraRexData.getLoginState()) {
					// A new task is created for each request because an AsyncTask instance can be
					// executed only once. Its argument is the params field built in onCreateView.
					new FragmentSeek().execute(params); // 请求
					// Relative path with the current ticket appended. FragmentSeekAsyncTask passes
					// it unchanged to HttpURLConnHelper.loadStringFromURL.
					String imgUrl = "user/queryuser/"
							+ lorraRexData.getTicket();
					// 实现异步加载用户头像
					new FragmentSeekAsyncTask(getActivity()).execute(imgUrl);
					// Listeners are attached only on this logged-in path, so before the first such
					// call this code has set no click handling on the radar or on the two entry
					// views. setOnClickListener replaces the previous listener, so repeated calls
					// do not stack listeners.
					setOnclickListener();
				} else {
					// Shown every time the page becomes visible while logged out. The positive
					// button opens LoginActivity, and the negative button only closes the dialog.
					new AlertDialog.Builder(getActivity())
							.setTitle("登录")
							.setMessage("尚未登录,请登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// getActivity is read again when the button is
											// pressed, not when the dialog is built.
											Intent intent = new Intent(
													getActivity(),
													LoginActivity.class);
											// Adds the extra login with the value login to the
											// intent, for LoginActivity to read.
											intent.putExtra("login", "login");
											startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancelling only dismisses the dialog; no request is
											// sent and no listeners are set.
											dialog.cancel();
										}
									}).show();
				}
			} else {
				// Without a network no request is sent, the user sees a short message, and the
				// radar's searching state is set to false.
				Util.showMessage(getActivity(), "网络异常");
				search_device_view.setSearching(false);
			}
		}
	}

	/** 生成随机定位的方法 **/
	@SuppressLint("NewApi")
	private void InitRodom() {
		// nextInt(5) gives 0 to 4, so after the multiply A is 0, 10, 20, 30 or 40. B and C both
		// come from nextInt(10), multiplied by 10 and 15. Each value is drawn once per call and
		// shared by every slot that uses it, and all five slots move regardless of how many shops
		// arrived.
		randomStepA = random.nextInt(5);
		randomStepA = randomStepA*10;  //模拟雷达上的移动
		randomStepB = random.nextInt(10);
		randomStepB = randomStepB*10;
		randomStepC = random.nextInt(10);
		randomStepC = randomStepC*15;
		randomStepD = random.nextInt(10);
		randomStepD = randomStepD*20;
		// Slot 1 moves left by A on each of six calls at the same height, then moves 100 pixels
		// right on the seventh. Example: A values 10, 20, 0, 30, 10 and 40 move it 110 left, and
		// the reset moves it 100 right, a net 10 left for that cycle.
		if (stepSuiji1 < 6) {
			stepSuiji1++;
			rl_suiji1.setX(rl_suiji1.getX() - randomStepA);
			rl_suiji1.setY(rl_suiji1.getY());
		} else {
			stepSuiji1 = 0;
			// This reset is relative to the current x, unlike the fixed points that slots 2 to 5
			// return to.
			rl_suiji1.setX(rl_suiji1.getX() + 100);
			rl_suiji1.setY(rl_suiji1.getY());
		}

		// Slot 2 moves down and to the right by A on each call. After six moves it is placed at a
		// fixed offset from the display centre; on a 1080 by 1920 display that is x 490, y 1110.
		if (stepSuiji2 < 6) {
			stepSuiji2++;
			rl_suiji2.setX(rl_suiji2.getX() + randomStepA);
			rl_suiji2.setY(rl_suiji2.getY() + randomStepA);
		} else {
			stepSuiji2 = 0;
			// setX and setY set the view's position in pixels relative to its parent, while width
			// and height describe the whole display.
			rl_suiji2.setX(width / 2 - 50);
			rl_suiji2.setY(height / 2 + 150);
		}

		// Slot 3 makes the same diagonal move by A as slot 2, and it resets to 50 right of and 100
		// above the display centre, for example 590 and 860 on a 1080 by 1920 display.
		if (stepSuiji3 < 6) {
			stepSuiji3++;
			rl_suiji3.setX(rl_suiji3.getX() + randomStepA);
			rl_suiji3.setY(rl_suiji3.getY() + randomStepA);
		} else {
			stepSuiji3 = 0;
			rl_suiji3.setX(width / 2 + 50);
			rl_suiji3.setY(height / 2 - 100);
		}

		// Slot 4 moves right by B and down by C, so both the length and the angle of each step
		// change between calls.
		if (stepSuiji4 < 6) {
			stepSuiji4++;
			rl_suiji4.setX(rl_suiji4.getX() + randomStepB);
			rl_suiji4.setY(rl_suiji4.getY() + randomStepC);
		} else {
			stepSuiji4 = 0;
			// The reset point uses the B and C drawn in this same call. Example: B 30 and C 45 on
			// a 1080 by 1920 display give 570 and 1005.
			rl_suiji4.setX(width / 2 + randomStepB);
			rl_suiji4.setY(height / 2 + randomStepC);
		}

		// Slot 5 moves right and up by A. On reset it goes A to the right of centre and 150 above
		// it; A 20 on a 1080 by 1920 display gives 560 and 810.
		if (stepSuiji5 < 6) {
			stepSuiji5++;
			rl_suiji5.setX(rl_suiji5.getX() + randomStepA);
			rl_suiji5.setY(rl_suiji5.getY() - randomStepA);
		} else {
			stepSuiji5 = 0;
			rl_suiji5.setX(width / 2 + randomStepA);
			rl_suiji5.setY(height / 2 - 150);
		}

	}

	private void initData() {

	}

	/** 控件的点击事件 **/
	private void setOnclickListener() {
		// 重新搜索周围
		search_device_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Radar tap: asks the radar to redraw, hides all five slots, and sends a new shop
				// request with the same params. The slots become visible again only through
				// startAnim when that response is handled.
				search_device_view.invalidate();
				// Hiding first means slots whose shops are missing from the new response do not
				// stay on screen from the previous one while the request is running.
				rl_suiji1.setVisibility(View.GONE);
				rl_suiji2.setVisibility(View.GONE);
				rl_suiji3.setVisibility(View.GONE);
				rl_suiji4.setVisibility(View.GONE);
				rl_suiji5.setVisibility(View.GONE);
				// Each tap starts its own task, and each response rewrites the slots and advances
				// the InitRodom counters and cycleIndex when it arrives.
				new FragmentSeek().execute(params); // 请求
			}
		});
		// Login is checked again at tap time, so if the stored flag is cleared while the page is
		// open, the tap shows a message instead of opening MainActivity.
		RelativeLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lorraRexData.getLoginState()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MainActivity.class);
					startActivity(intent);
				} else {
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		// 雷达历史
		RelativeLayout2.setOnClickListener(new View.OnClickListener() {
			// Same check at tap time as the entry above; when logged in, it opens the radar
			// history screen.
			@Override
			public void onClick(View v) {
				if (lorraRexData.getLoginState()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LeiDaHistoryActivity.class);
					startActivity(intent);
				} else {
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});

	}

	/* 初始化控件 */
	@SuppressLint({ "NewApi", "CutPasteId" })
	private void initView(View view) {
		// Reads the display size through the application's WindowManager, so the result does not
		// depend on this fragment's activity. Display.getSize reports it in pixels.
		WindowManager windowManager = (WindowManager) MyAppLication
				.getInstance().getSystemService(Context.WINDOW_SERVICE);
		Display d1 = windowManager.getDefaultDisplay();
		Point p = new Point();
		// Only x and y of the point are used, and they are stored as the width and height that
		// InitRodom centres on.
		d1.getSize(p);
		width = p.x;
		height = p.y;
		// 生成雷达
		fLayout = (FrameLayout) view.findViewById(R.id.fLayout);
		// Each slot's container, logo and label are looked up together. The code pairs them only
		// by the number in their names, so the ids in the layout have to follow the same
		// numbering.
		leida_geren_head = (CircularImage) view
				.findViewById(R.id.leida_geren_head);
		search_device_view = (SearchDevicesView) view
				.findViewById(R.id.search_device_view);
		RelativeLayout1 = (RelativeLayout) view
				.findViewById(R.id.RelativeLayout1);
		RelativeLayout2 = (RelativeLayout) view
				.findViewById(R.id.RelativeLayout2);
		// Slot 1 group: container rl_suiji1, logo suiji_head1 and label tv1, all filled from the
		// first shop that a response places in the first slot.
		rl_suiji1 = (RelativeLayout) view.findViewById(R.id.rl_suiji1);
		suiji_head1 = (CircularImage) view.findViewById(R.id.suiji_head1);
		tv1 = (TextView) view.findViewById(R.id.suiji_tv1);

		rl_suiji2 = (RelativeLayout) view.findViewById(R.id.rl_suiji2);
		suiji_head2 = (CircularImage) view.findViewById(R.id.suiji_head2);
		tv2 = (TextView) view.findViewById(R.id.suiji_tv2);

		rl_suiji3 = (RelativeLayout) view.findViewById(R.id.rl_suiji3);
		suiji_head3 = (CircularImage) view.findViewById(R.id.suiji_head3);
		tv3 = (TextView) view.findViewById(R.id.suiji_tv3);

		rl_suiji4 = (RelativeLayout) view.findViewById(R.id.rl_suiji4);
		suiji_head4 = (CircularImage) view.findViewById(R.id.suiji_head4);
		tv4 = (TextView) view.findViewById(R.id.suiji_tv4);

		rl_suiji5 = (RelativeLayout) view.findViewById(R.id.rl_suiji5);
		suiji_head5 = (CircularImage) view.findViewById(R.id.suiji_head5);
		tv5 = (TextView) view.findViewById(R.id.suiji_tv5);

		// All slots start hidden. A shop response makes them visible, according to the number of
		// shops.
		rl_suiji1.setVisibility(View.GONE);
		rl_suiji2.setVisibility(View.GONE);
		rl_suiji3.setVisibility(View.GONE);
		rl_suiji4.setVisibility(View.GONE);
		rl_suiji5.setVisibility(View.GONE);

	}

	/* 实现随机定位的动画效果 */
	private void startAnim(int shopSize) {
		// Each slot gets a ScaleAnimation from zero to full size about its own centre. The
		// durations grow by two seconds per slot, so with five slots all start together and reach
		// full size at 2, 4, 6, 8 and 10 seconds.
		ScaleAnimation scaleAnimation1 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation1.setDuration(2000);
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation2.setDuration(4000);
		ScaleAnimation scaleAnimation3 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation3.setDuration(6000);
		ScaleAnimation scaleAnimation4 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation4.setDuration(8000);
		ScaleAnimation scaleAnimation5 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation5.setDuration(10000);
		
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
		alphaAnimation1.setDuration(2000);
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 1f);
		alphaAnimation2.setDuration(6000);
		AlphaAnimation alphaAnimation3 = new AlphaAnimation(0f, 1f);
		alphaAnimation3.setDuration(10000);
		AlphaAnimation alphaAnimation4 = new AlphaAnimation(0f, 1f);
		alphaAnimation4.setDuration(14000);
		AlphaAnimation alphaAnimation5 = new AlphaAnimation(0f, 1f);
		alphaAnimation5.setDuration(15000);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, -0.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(3000);//持续3秒
		translateAnimation.setInterpolator(new BounceInterpolator());//设置动画的插值器。
		// Only counts 1 to 5 do anything, and each case makes that many slots visible starting
		// from slot 1. The callers pass the number of slots they filled, and the five-or-more
		// branch always passes 5.
		if (shopSize == 1) {
			rl_suiji1.setVisibility(View.VISIBLE);
			// The label and the logo of a slot share one animation object, so they grow together.
			tv1.startAnimation(scaleAnimation1);
			suiji_head1.startAnimation(scaleAnimation1);
		} else if (shopSize == 2) {
			rl_suiji1.setVisibility(View.VISIBLE);
			rl_suiji2.setVisibility(View.VISIBLE);
			tv1.startAnimation(scaleAnimation1);
			suiji_head1.startAnimation(scaleAnimation1);
			
			tv2.startAnimation(scaleAnimation2);
			suiji_head2.startAnimation(scaleAnimation2);
		} else if (shopSize == 3) {
			rl_suiji1.setVisibility(View.VISIBLE);
			rl_suiji3.setVisibility(View.VISIBLE);
			rl_suiji2.setVisibility(View.VISIBLE);
			tv1.startAnimation(scaleAnimation1);
			suiji_head1.startAnimation(scaleAnimation1);
			
			tv2.startAnimation(scaleAnimation2);
			suiji_head2.startAnimation(scaleAnimation2);
			tv3.startAnimation(scaleAnimation3);
			suiji_head3.startAnimation(scaleAnimation3);
		} else if (shopSize == 4) {
			rl_suiji1.setVisibility(View.VISIBLE);
			rl_suiji3.setVisibility(View.VISIBLE);
			rl_suiji4.setVisibility(View.VISIBLE);
			rl_suiji2.setVisibility(View.VISIBLE);
			tv1.startAnimation(scaleAnimation1);
			suiji_head1.startAnimation(scaleAnimation1);
			
			tv2.startAnimation(scaleAnimation2);
			suiji_head2.startAnimation(scaleAnimation2);
			tv3.startAnimation(scaleAnimation3);
			suiji_head3.startAnimation(scaleAnimation3);
			
			tv4.startAnimation(scaleAnimation4);
			suiji_head4.startAnimation(scaleAnimation4);
		} else if (shopSize == 5) {
			rl_suiji1.setVisibility(View.VISIBLE);
			rl_suiji3.setVisibility(View.VISIBLE);
			rl_suiji4.setVisibility(View.VISIBLE);
			rl_suiji5.setVisibility(View.VISIBLE);
			rl_suiji2.setVisibility(View.VISIBLE);
			tv1.startAnimation(scaleAnimation1);
			suiji_head1.startAnimation(scaleAnimation1);
			
			tv2.startAnimation(scaleAnimation2);
			suiji_head2.startAnimation(scaleAnimation2);
			tv3.startAnimation(scaleAnimation3);
			suiji_head3.startAnimation(scaleAnimation3);
			
			tv4.startAnimation(scaleAnimation4);
			suiji_head4.startAnimation(scaleAnimation4);
			
			tv5.startAnimation(scaleAnimation5);
			suiji_head5.startAnimation(scaleAnimation5);
		}
	}

	/** 获取周边商铺 *** */
	class FragmentSeek extends AsyncTask<String, Void, String> {

		/**
		 * ImgLoad singleton, fetched at the start of onPostExecute and used for the logos in the
		 * branches with one to four shops.
		 */
		private ImgLoad load;
		/**
		 * One detail map per slot: map for slot 1 and map1 to map4 for slots 2 to 5. Each filled
		 * map holds 36 keys: 12 taken from the shop, 23 from its first activity, and shop.sid
		 * copied from sid.
		 */
		private HashMap<String, Object> map = new HashMap<String, Object>();
		private HashMap<String, Object> map1 = new HashMap<String, Object>();
		private HashMap<String, Object> map2 = new HashMap<String, Object>();
		private HashMap<String, Object> map3 = new HashMap<String, Object>();
		private HashMap<String, Object> map4 = new HashMap<String, Object>();
		/**
		 * Runs on a worker thread and only posts the body; all parsing happens in onPostExecute on
		 * the main thread. The varargs params here is the form body passed to execute, not the
		 * fragment field with the same name.
		 */
		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.doPostSubmit("nearby/activity",
					params[0]);
		}

		/**
		 * Runs on the main thread. A non-null result must be one JSON object with a status; for
		 * status 200 it must also have a data array whose entries each hold a shop object and an
		 * activityList array.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Fetched before the result is checked, so it is available to all of the branches
			// below.
			load = ImgLoad.getInstance();
			
			// Appending an empty string turns a null result into the text null, so the log call
			// always gets a string.
			Log.i("FragmengtSeek================", result + "");
			if (result != null) {
				// parseObject expects the whole body to be a single JSON object.
				JSONObject results = JSON.parseObject(result);
				// status is compared through toString, so the number 200 and the string 200 both
				// take the success path.
				Object status = results.get("status");
				if (status.toString().equals("200")) {
					// 取到的商铺列表
					JSONArray datas = results.getJSONArray("data");
					// Serialising the array again gives the text that is kept in the data field
					// and saved to the store.
					data = datas.toString();
					Log.i("data=============", data + "");
					// 保存数据
					lorraRexData.putData(data);
					lorraRexData.putResult(result);
					// 按商铺数量分别显示，5个及以上时轮流显示其中5个
					if (datas.size() > 0 && datas != null) {
						// Only one of the following branches matches a given size: 1, 2, 3, 4, or
						// 5 and above. Each reads its entries, fills labels, logos and detail
						// maps, then calls InitRodom and startAnim with the number of slots it
						// used.
						if (datas.size() == 1) {
							// The single-shop branch also sets slot 1 visible itself, in addition
							// to startAnim(1).
							rl_suiji1.setVisibility(View.VISIBLE);
							// The cast requires each element of data to be a JSON object, and the
							// two lookups below read its shop object and its activityList array.
							JSONObject obj1 = (JSONObject) datas.get(0);
							JSONObject shop1 = obj1.getJSONObject("shop");
							JSONArray activList1 = obj1
									.getJSONArray("activityList");
							// getString returns null for a missing key, which the checks below
							// treat the same as an empty string.
							String shopName1 = shop1.getString("shopName");
							String sLogo1 = shop1.getString("shopLogo");
							// In the one and two shop branches, a missing or empty logo shows the
							// fixed placeholder drawable. Otherwise the view's tag is set to the
							// URL, then the load is queued on ImgLoad and started with doTask.
							if (sLogo1 != null && !sLogo1.equals("")) {
								suiji_head1.setTag(sLogo1);
								load.addTask(sLogo1, suiji_head1);
								load.doTask();
							} else {
								suiji_head1
										.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
							}
							// An empty or missing name clears the label, so the slot never shows a
							// name from an earlier response.
							if (shopName1 != null && !shopName1.equals("")) {
								tv1.setText(shopName1);
							} else {
								tv1.setText("");
							}
							// getString returns the sid as text whatever its JSON type, so 1024
							// becomes 1024 as a string. If sid is missing, append writes the four
							// letters null.
							String sId= new StringBuilder().append(shop1.getString("sid")).toString();
							map.put("sid", sId);
							// Shop fields are stored as the raw values returned by get: missing
							// keys are stored as null, and numbers stay numbers rather than
							// becoming text.
							map.put("shopname",shop1.get("shopName"));
							map.put("contactTelephone", shop1.get("contactTelephone"));
							map.put("shopAddress", shop1.get("shopAddress"));
							map.put("businesslimitdate",shop1.get("businesslimitdate"));
							map.put("starttimeAm", shop1.get("starttimeAm"));
							map.put("starttimePm", shop1.get("starttimePm"));
							map.put("endtimeAm", shop1.get("endtimeAm"));
							map.put("endtimePm", shop1.get("endtimePm"));
							// The shop's own images are stored as shopImg1 to shopImg3, so they
							// stay separate from the activity images img1 to img9 below.
							map.put("shopImg1", shop1.get("img1"));
							map.put("shopImg2", shop1.get("img2"));
							map.put("shopImg3",shop1.get("img3"));
							// 活动详细
							map.put("img1", activList1.getJSONObject(0).get("img1").toString());
							map.put("img2", activList1.getJSONObject(0).get("img2").toString());
							map.put("img3", activList1.getJSONObject(0).get("img3").toString());
							map.put("img4", activList1.getJSONObject(0).get("img4").toString());
							map.put("img5", activList1.getJSONObject(0).get("img5").toString());
							map.put("img6", activList1.getJSONObject(0).get("img6").toString());
							map.put("img7", activList1.getJSONObject(0).get("img7").toString());
							map.put("img8", activList1.getJSONObject(0).get("img8").toString());
							map.put("img9", activList1.getJSONObject(0).get("img9").toString());
							map.put("totalNumber", activList1.getJSONObject(0).get("totalNumber").toString());
							// Several keys are renamed on the way in: mediatimes is stored as
							// voiceTime, videoimg as videoImg and activityid as
							// activity.activityid, and the detail screen receives the renamed
							// keys.
							map.put("voiceTime", activList1.getJSONObject(0).get("mediatimes").toString());
							map.put("content", activList1.getJSONObject(0).get("content").toString());
							map.put("feeSeatnumber", activList1.getJSONObject(0).get("feeSeatnumber").toString());
							map.put("isUseCard", activList1.getJSONObject(0).get("isUseCard").toString());
							map.put("actStarttime", activList1.getJSONObject(0).get("actStarttime").toString());
							map.put("actEndtime", activList1.getJSONObject(0).get("actEndtime").toString());
							map.put("audio", activList1.getJSONObject(0).get("audio").toString());
							map.put("video", activList1.getJSONObject(0).get("video").toString());
							map.put("activityposttype", activList1.getJSONObject(0).get("activityposttype").toString());
							map.put("videoImg", activList1.getJSONObject(0).get("videoimg").toString());
							map.put("activity.activityid", activList1.getJSONObject(0).get("activityid").toString());
							// shop.sid repeats the sid value, so the map carries the shop id under
							// both keys.
							map.put("shop.sid", map.get("sid"));
							map.put("totalFee", activList1.getJSONObject(0).get("totalFee").toString());
							map.put("occUserNumber", activList1.getJSONObject(0).get("occUserNumber").toString());
							
							// The listener captures this task's map. Each request builds a new
							// task with new maps and sets new listeners, so a tap always opens the
							// data of the latest response that reached this branch. The receiving
							// activity reads it under the key "countActivity".
							rl_suiji1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map);
										Log.i("map==========", map+"");
										startActivity(intent);
									}
								});
							
							// InitRodom runs before startAnim, so the slot is moved first and then
							// scaled in at its new position.
							InitRodom();
							// startAnim(1) makes slot 1 visible and scales its logo and label in
							// over two seconds.
							startAnim(1);
						}
						// Two shops: entry 0 fills slot 1 and entry 1 fills slot 2, following the
						// same logo placeholder rule as the single-shop case.
						if (datas.size() == 2) {
							JSONObject obj1 = (JSONObject) datas.get(0);
							JSONObject obj2 = (JSONObject) datas.get(1);
							JSONObject shop1 = obj1.getJSONObject("shop");
							JSONObject shop2= obj2.getJSONObject("shop");
							JSONArray activList1= obj1.getJSONArray("activityList");
							JSONArray activList2 = obj2.getJSONArray("activityList");
							String acSize1 = new StringBuilder().append(activList1.size()).toString();
							String acSize2 = new StringBuilder().append(activList2.size()).toString();
							// The sid of each shop is taken as text here and later stored under
							// both sid and shop.sid in that shop's map.
							String sid1 = new StringBuilder().append(shop1.getString("sid")).toString();
							String shopName1 = shop1.getString("shopName");
							String sLogo1 = shop1.getString("shopLogo");
							String sid2 = new StringBuilder().append(shop2.getString("sid")).toString();
							String shopName2 = shop2.getString("shopName");
							String sLogo2 = shop2.getString("shopLogo");
							
							// 加载第一个图片
							if (sLogo1 != null && !sLogo1.equals("")) {
								suiji_head1.setTag(sLogo1);
								load.addTask(sLogo1, suiji_head1);
								load.doTask();
							} else {
								suiji_head1
										.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
							}
							if (shopName1 != null && !shopName1.equals("")) {
								tv1.setText(shopName1);
							} else {
								tv1.setText("");
							}
							// Slot 2 gets its logo from entry 1 in the same way as slot 1, with
							// its own tag and load task.
							if (sLogo2 != null && !sLogo2.equals("")) {
								suiji_head2.setTag(sLogo2);
								load.addTask(sLogo2, suiji_head2);
								load.doTask();
							} else {
								suiji_head2
										.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
							}
							if (shopName2 != null && !shopName2.equals("")) {
								tv2.setText(shopName2);
							} else {
								tv2.setText("");
							}
							// map and map1 are filled key for key like the single-shop map, from
							// entries 0 and 1 respectively.
							map.put("sid",sid1);
							map.put("shopname",shop1.get("shopName"));
							map.put("contactTelephone", shop1.get("contactTelephone"));
							map.put("shopAddress", shop1.get("shopAddress"));
							map.put("businesslimitdate",shop1.get("businesslimitdate"));
							map.put("starttimeAm", shop1.get("starttimeAm"));
							map.put("starttimePm", shop1.get("starttimePm"));
							map.put("endtimeAm", shop1.get("endtimeAm"));
							map.put("endtimePm", shop1.get("endtimePm"));
							map.put("shopImg1", shop1.get("img1"));
							map.put("shopImg2", shop1.get("img2"));
							map.put("shopImg3",shop1.get("img3"));
							// 活动详细
							map.put("img1", activList1.getJSONObject(0).get("img1").toString());
							map.put("img2", activList1.getJSONObject(0).get("img2").toString());
							map.put("img3", activList1.getJSONObject(0).get("img3").toString());
							map.put("img4", activList1.getJSONObject(0).get("img4").toString());
							map.put("img5", activList1.getJSONObject(0).get("img5").toString());
							map.put("img6", activList1.getJSONObject(0).get("img6").toString());
							map.put("img7", activList1.getJSONObject(0).get("img7").toString());
							map.put("img8", activList1.getJSONObject(0).get("img8").toString());
							map.put("img9", activList1.getJSONObject(0).get("img9").toString());
							map.put("totalNumber", activList1.getJSONObject(0).get("totalNumber").toString());
							map.put("voiceTime", activList1.getJSONObject(0).get("mediatimes").toString());
							map.put("content", activList1.getJSONObject(0).get("content").toString());
							map.put("feeSeatnumber", activList1.getJSONObject(0).get("feeSeatnumber").toString());
							map.put("isUseCard", activList1.getJSONObject(0).get("isUseCard").toString());
							map.put("actStarttime", activList1.getJSONObject(0).get("actStarttime").toString());
							map.put("actEndtime", activList1.getJSONObject(0).get("actEndtime").toString());
							map.put("audio", activList1.getJSONObject(0).get("audio").toString());
							map.put("video", activList1.getJSONObject(0).get("video").toString());
							map.put("activityposttype", activList1.getJSONObject(0).get("activityposttype").toString());
							map.put("videoImg", activList1.getJSONObject(0).get("videoimg").toString());
							map.put("activity.activityid", activList1.getJSONObject(0).get("activityid").toString());
							map.put("shop.sid", map.get("sid"));
							map.put("totalFee", activList1.getJSONObject(0).get("totalFee").toString());
							map.put("occUserNumber", activList1.getJSONObject(0).get("occUserNumber").toString());
							
							rl_suiji1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(getActivity(),ActivityInfoActivity.class);
									intent.putExtra("countActivity", map);
									Log.i("map==========", map + "");
									startActivity(intent);
								}
							});
							
							// map1 holds entry 1 and is attached only to slot 2's listener.
							map1.put("sid", sid2);
							map1.put("shopname", shop2.get("shopName"));
							map1.put("contactTelephone",shop2.get("contactTelephone"));
							map1.put("shopAddress", shop2.get("shopAddress"));
							map1.put("businesslimitdate", shop2.get("businesslimitdate"));
							map1.put("starttimeAm", shop2.get("starttimeAm"));
							map1.put("starttimePm", shop2.get("starttimePm"));
							map1.put("endtimeAm", shop2.get("endtimeAm"));
							map1.put("endtimePm", shop2.get("endtimePm"));
							map1.put("shopImg1", shop2.get("img1"));
							map1.put("shopImg2", shop2.get("img2"));
							map1.put("shopImg3",shop2.get("img3"));
							// 活动详细
							map1.put("img1", activList2.getJSONObject(0).get("img1").toString());
							map1.put("img2", activList2.getJSONObject(0).get("img2").toString());
							map1.put("img3", activList2.getJSONObject(0).get("img3").toString());
							map1.put("img4", activList2.getJSONObject(0).get("img4").toString());
							map1.put("img5", activList2.getJSONObject(0).get("img5").toString());
							map1.put("img6", activList2.getJSONObject(0).get("img6").toString());
							map1.put("img7", activList2.getJSONObject(0).get("img7").toString());
							map1.put("img8", activList2.getJSONObject(0).get("img8").toString());
							map1.put("img9", activList2.getJSONObject(0).get("img9").toString());
							map1.put("totalNumber", activList2.getJSONObject(0).get("totalNumber").toString());
							map1.put("voiceTime", activList2.getJSONObject(0).get("mediatimes").toString());
							map1.put("content", activList2.getJSONObject(0).get("content").toString());
							map1.put("feeSeatnumber", activList2.getJSONObject(0).get("feeSeatnumber").toString());
							map1.put("isUseCard", activList2.getJSONObject(0).get("isUseCard").toString());
							map1.put("actStarttime", activList2.getJSONObject(0).get("actStarttime").toString());
							map1.put("actEndtime", activList2.getJSONObject(0).get("actEndtime").toString());
							map1.put("audio", activList2.getJSONObject(0).get("audio").toString());
							map1.put("video", activList2.getJSONObject(0).get("video").toString());
							map1.put("activityposttype", activList2.getJSONObject(0).get("activityposttype").toString());
							map1.put("videoImg", activList2.getJSONObject(0).get("videoimg").toString());
							map1.put("activity.activityid", activList2.getJSONObject(0).get("activityid").toString());
							map1.put("shop.sid", map1.get("sid"));
							map1.put("totalFee", activList2.getJSONObject(0).get("totalFee").toString());
							map1.put("occUserNumber", activList2.getJSONObject(0).get("occUserNumber").toString());
							
							rl_suiji2.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map1);
										Log.i("map==========", map1 + "");
										startActivity(intent);
									}
								});
							// This branch does not set visibility itself; startAnim(2) makes slots
							// 1 and 2 visible.
							InitRodom();
							startAnim(2);
						}
						// Three shops: entries 0 to 2 fill slots 1 to 3. In this branch and the
						// larger ones, the else path for a missing or empty logo sets the slot to
						// GONE instead of loading the placeholder.
						if (datas.size() == 3) {
							JSONObject obj1 = (JSONObject) datas.get(0);
							JSONObject obj2 = (JSONObject) datas.get(1);
							JSONObject obj3 = (JSONObject) datas.get(2);
							JSONObject shop1 = obj1.getJSONObject("shop");
							JSONObject shop2= obj2.getJSONObject("shop");
							JSONObject shop3= obj3.getJSONObject("shop");
							JSONArray activList1= obj1.getJSONArray("activityList");
							JSONArray activList2 = obj2.getJSONArray("activityList");
							JSONArray activList3 = obj3.getJSONArray("activityList");
							String acSize1 = new StringBuilder().append(activList1.size()).toString();
							String acSize2 = new StringBuilder().append(activList2.size()).toString();
							String sid1 = new StringBuilder().append(shop1.getString("sid")).toString();
							String shopName1 = shop1.getString("shopName");
							String sLogo1 = shop1.getString("shopLogo");
							String sid2 = new StringBuilder().append(shop2.getString("sid")).toString();
							String shopName2 = shop2.getString("shopName");
							String sLogo2 = shop2.getString("shopLogo");
							String sid3 = new StringBuilder().append(shop3.getString("sid")).toString();
							String shopName3 = shop3.getString("shopName");
							String sLogo3 = shop3.getString("shopLogo");
							
							// 加载第一个图片
							if (sLogo1 != null && !sLogo1.equals("")) {
								suiji_head1.setTag(sLogo1);
								load.addTask(sLogo1, suiji_head1);
								load.doTask();
							} else {
								rl_suiji1.setVisibility(View.GONE);
							}
							if (shopName1 != null && !shopName1.equals("")) {
								tv1.setText(shopName1);
							} else {
								tv1.setText("");
							}
							// 加载第二个图片
							if (sLogo2 != null && !sLogo2.equals("")) {
								suiji_head2.setTag(sLogo2);
								load.addTask(sLogo2, suiji_head2);
								load.doTask();
							} else {
								rl_suiji2.setVisibility(View.GONE);
							}
							if (shopName2 != null && !shopName2.equals("")) {
								tv2.setText(shopName2);
							} else {
								tv2.setText("");
							}
							// 加载第三个图片
							if (sLogo3 != null && !sLogo3.equals("")) {
								suiji_head3.setTag(sLogo3);
								load.addTask(sLogo3, suiji_head3);
								load.doTask();
							} else {
								rl_suiji3.setVisibility(View.GONE);
							}
							if (shopName3 != null && !shopName3.equals("")) {
								tv3.setText(shopName3);
							} else {
								tv3.setText("");
							}
							// Detail maps are filled in slot order, each one followed by its
							// listener: map for slot 1, map1 for slot 2 and map2 for slot 3.
							map.put("sid",sid1);
							map.put("shopname",shop1.get("shopName"));
							map.put("contactTelephone", shop1.get("contactTelephone"));
							map.put("shopAddress", shop1.get("shopAddress"));
							map.put("businesslimitdate",shop1.get("businesslimitdate"));
							map.put("starttimeAm", shop1.get("starttimeAm"));
							map.put("starttimePm", shop1.get("starttimePm"));
							map.put("endtimeAm", shop1.get("endtimeAm"));
							map.put("endtimePm", shop1.get("endtimePm"));
							map.put("shopImg1", shop1.get("img1"));
							map.put("shopImg2", shop1.get("img2"));
							map.put("shopImg3",shop1.get("img3"));
							// 活动详细
							map.put("img1", activList1.getJSONObject(0).get("img1").toString());
							map.put("img2", activList1.getJSONObject(0).get("img2").toString());
							map.put("img3", activList1.getJSONObject(0).get("img3").toString());
							map.put("img4", activList1.getJSONObject(0).get("img4").toString());
							map.put("img5", activList1.getJSONObject(0).get("img5").toString());
							map.put("img6", activList1.getJSONObject(0).get("img6").toString());
							map.put("img7", activList1.getJSONObject(0).get("img7").toString());
							map.put("img8", activList1.getJSONObject(0).get("img8").toString());
							map.put("img9", activList1.getJSONObject(0).get("img9").toString());
							map.put("totalNumber", activList1.getJSONObject(0).get("totalNumber").toString());
							map.put("voiceTime", activList1.getJSONObject(0).get("mediatimes").toString());
							map.put("content", activList1.getJSONObject(0).get("content").toString());
							map.put("feeSeatnumber", activList1.getJSONObject(0).get("feeSeatnumber").toString());
							map.put("isUseCard", activList1.getJSONObject(0).get("isUseCard").toString());
							map.put("actStarttime", activList1.getJSONObject(0).get("actStarttime").toString());
							map.put("actEndtime", activList1.getJSONObject(0).get("actEndtime").toString());
							map.put("audio", activList1.getJSONObject(0).get("audio").toString());
							map.put("video", activList1.getJSONObject(0).get("video").toString());
							map.put("activityposttype", activList1.getJSONObject(0).get("activityposttype").toString());
							map.put("videoImg", activList1.getJSONObject(0).get("videoimg").toString());
							map.put("activity.activityid", activList1.getJSONObject(0).get("activityid").toString());
							map.put("shop.sid", map.get("sid"));
							map.put("totalFee", activList1.getJSONObject(0).get("totalFee").toString());
							map.put("occUserNumber", activList1.getJSONObject(0).get("occUserNumber").toString());
							
							rl_suiji1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(getActivity(),ActivityInfoActivity.class);
									intent.putExtra("countActivity", map);
									Log.i("map==========", map + "");
									startActivity(intent);
								}
							});
							map1.put("sid", sid2);
							map1.put("shopname", shop2.get("shopName"));
							map1.put("contactTelephone",shop2.get("contactTelephone"));
							map1.put("shopAddress", shop2.get("shopAddress"));
							map1.put("businesslimitdate", shop2.get("businesslimitdate"));
							map1.put("starttimeAm", shop2.get("starttimeAm"));
							map1.put("starttimePm", shop2.get("starttimePm"));
							map1.put("endtimeAm", shop2.get("endtimeAm"));
							map1.put("endtimePm", shop2.get("endtimePm"));
							map1.put("shopImg1", shop2.get("img1"));
							map1.put("shopImg2", shop2.get("img2"));
							map1.put("shopImg3",shop2.get("img3"));
							// 活动详细
							map1.put("img1", activList2.getJSONObject(0).get("img1").toString());
							map1.put("img2", activList2.getJSONObject(0).get("img2").toString());
							map1.put("img3", activList2.getJSONObject(0).get("img3").toString());
							map1.put("img4", activList2.getJSONObject(0).get("img4").toString());
							map1.put("img5", activList2.getJSONObject(0).get("img5").toString());
							map1.put("img6", activList2.getJSONObject(0).get("img6").toString());
							map1.put("img7", activList2.getJSONObject(0).get("img7").toString());
							map1.put("img8", activList2.getJSONObject(0).get("img8").toString());
							map1.put("img9", activList2.getJSONObject(0).get("img9").toString());
							map1.put("totalNumber", activList2.getJSONObject(0).get("totalNumber").toString());
							map1.put("voiceTime", activList2.getJSONObject(0).get("mediatimes").toString());
							map1.put("content", activList2.getJSONObject(0).get("content").toString());
							map1.put("feeSeatnumber", activList2.getJSONObject(0).get("feeSeatnumber").toString());
							map1.put("isUseCard", activList2.getJSONObject(0).get("isUseCard").toString());
							map1.put("actStarttime", activList2.getJSONObject(0).get("actStarttime").toString());
							map1.put("actEndtime", activList2.getJSONObject(0).get("actEndtime").toString());
							map1.put("audio", activList2.getJSONObject(0).get("audio").toString());
							map1.put("video", activList2.getJSONObject(0).get("video").toString());
							map1.put("activityposttype", activList2.getJSONObject(0).get("activityposttype").toString());
							map1.put("videoImg", activList2.getJSONObject(0).get("videoimg").toString());
							map1.put("activity.activityid", activList2.getJSONObject(0).get("activityid").toString());
							map1.put("shop.sid", map1.get("sid"));
							map1.put("totalFee", activList2.getJSONObject(0).get("totalFee").toString());
							map1.put("occUserNumber", activList2.getJSONObject(0).get("occUserNumber").toString());
							
							rl_suiji2.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map1);
										Log.i("map==========", map1 + "");
										startActivity(intent);
									}
								});
							
							
							// map2 holds entry 2 and is opened by a tap on slot 3.
							map2.put("sid", sid3);
							map2.put("shopname", shop3.get("shopName"));
							map2.put("contactTelephone",shop3.get("contactTelephone"));
							map2.put("shopAddress", shop3.get("shopAddress"));
							map2.put("businesslimitdate", shop3.get("businesslimitdate"));
							map2.put("starttimeAm", shop3.get("starttimeAm"));
							map2.put("starttimePm", shop3.get("starttimePm"));
							map2.put("endtimeAm", shop3.get("endtimeAm"));
							map2.put("endtimePm", shop3.get("endtimePm"));
							map2.put("shopImg1", shop3.get("img1"));
							map2.put("shopImg2", shop3.get("img2"));
							map2.put("shopImg3",shop3.get("img3"));
							// 活动详细
							map2.put("img1", activList3.getJSONObject(0).get("img1").toString());
							map2.put("img2", activList3.getJSONObject(0).get("img2").toString());
							map2.put("img3", activList3.getJSONObject(0).get("img3").toString());
							map2.put("img4", activList3.getJSONObject(0).get("img4").toString());
							map2.put("img5", activList3.getJSONObject(0).get("img5").toString());
							map2.put("img6", activList3.getJSONObject(0).get("img6").toString());
							map2.put("img7", activList3.getJSONObject(0).get("img7").toString());
							map2.put("img8", activList3.getJSONObject(0).get("img8").toString());
							map2.put("img9", activList3.getJSONObject(0).get("img9").toString());
							map2.put("totalNumber", activList3.getJSONObject(0).get("totalNumber").toString());
							map2.put("voiceTime", activList3.getJSONObject(0).get("mediatimes").toString());
							map2.put("content", activList3.getJSONObject(0).get("content").toString());
							map2.put("feeSeatnumber", activList3.getJSONObject(0).get("feeSeatnumber").toString());
							map2.put("isUseCard", activList3.getJSONObject(0).get("isUseCard").toString());
							map2.put("actStarttime", activList3.getJSONObject(0).get("actStarttime").toString());
							map2.put("actEndtime", activList3.getJSONObject(0).get("actEndtime").toString());
							map2.put("audio", activList3.getJSONObject(0).get("audio").toString());
							map2.put("video", activList3.getJSONObject(0).get("video").toString());
							map2.put("activityposttype", activList3.getJSONObject(0).get("activityposttype").toString());
							map2.put("videoImg", activList3.getJSONObject(0).get("videoimg").toString());
							map2.put("activity.activityid", activList3.getJSONObject(0).get("activityid").toString());
							map2.put("shop.sid", map2.get("sid"));
							map2.put("totalFee", activList3.getJSONObject(0).get("totalFee").toString());
							map2.put("occUserNumber", activList3.getJSONObject(0).get("occUserNumber").toString());
							
							rl_suiji3.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map2);
										Log.i("map==========", map2 + "");
										startActivity(intent);
									}
								});
							// After the slots have been moved, startAnim(3) sets slots 1 to 3
							// visible and scales them in over two, four and six seconds.
							InitRodom();
							startAnim(3);
						}
						// Four shops: entries 0 to 3 fill slots 1 to 4 following the three-shop
						// rules, with map3 going to slot 4.
						if (datas.size() == 4) {
							JSONObject obj1 = (JSONObject) datas.get(0);
							JSONObject obj2 = (JSONObject) datas.get(1);
							JSONObject obj3 = (JSONObject) datas.get(2);
							JSONObject obj4 = (JSONObject) datas.get(3);
							JSONObject shop1 = obj1.getJSONObject("shop");
							JSONObject shop2= obj2.getJSONObject("shop");
							JSONObject shop3= obj3.getJSONObject("shop");
							JSONObject shop4= obj4.getJSONObject("shop");
							JSONArray activList1= obj1.getJSONArray("activityList");
							JSONArray activList2 = obj2.getJSONArray("activityList");
							JSONArray activList3 = obj3.getJSONArray("activityList");
							JSONArray activList4 = obj4.getJSONArray("activityList");
							String acSize1 = new StringBuilder().append(activList1.size()).toString();
							String acSize2 = new StringBuilder().append(activList2.size()).toString();
							String sid1 = new StringBuilder().append(shop1.getString("sid")).toString();
							String shopName1 = shop1.getString("shopName");
							String sLogo1 = shop1.getString("shopLogo");
							String sid2 = new StringBuilder().append(shop2.getString("sid")).toString();
							String shopName2 = shop2.getString("shopName");
							String sLogo2 = shop2.getString("shopLogo");
							
							String sid3 = new StringBuilder().append(shop3.getString("sid")).toString();
							String shopName3 = shop3.getString("shopName");
							String sLogo3 = shop3.getString("shopLogo");
							
							String sid4 = new StringBuilder().append(shop4.getString("sid")).toString();
							String shopName4 = shop4.getString("shopName");
							String sLogo4 = shop4.getString("shopLogo");
							// 加载第一个图片
							if (sLogo1 != null && !sLogo1.equals("")) {
								suiji_head1.setTag(sLogo1);
								load.addTask(sLogo1, suiji_head1);
								load.doTask();
							} else {
								rl_suiji1.setVisibility(View.GONE);
							}
							if (shopName1 != null && !shopName1.equals("")) {
								tv1.setText(shopName1);
							} else {
								tv1.setText("");
							}
							// 加载第二个图片
							if (sLogo2 != null && !sLogo2.equals("")) {
								suiji_head2.setTag(sLogo2);
								load.addTask(sLogo2, suiji_head2);
								load.doTask();
							} else {
								rl_suiji2.setVisibility(View.GONE);
							}
							if (shopName2 != null && !shopName2.equals("")) {
								tv2.setText(shopName2);
							} else {
								tv2.setText("");
							}
							// 加载第三个图片
							if (sLogo3 != null && !sLogo3.equals("")) {
								suiji_head3.setTag(sLogo3);
								load.addTask(sLogo3, suiji_head3);
								load.doTask();
							} else {
								rl_suiji3.setVisibility(View.GONE);
							}
							if (shopName3 != null && !shopName3.equals("")) {
								tv3.setText(shopName3);
							} else {
								tv3.setText("");
							}
							// 加载第四个图片
							if (sLogo4 != null && !sLogo4.equals("")) {
								suiji_head4.setTag(sLogo4);
								load.addTask(sLogo4, suiji_head4);
								load.doTask();
							} else {
								rl_suiji4.setVisibility(View.GONE);
							}
							if (shopName4 != null && !shopName4.equals("")) {
								tv4.setText(shopName4);
							} else {
								tv4.setText("");
							}
							// map for slot 1 is filled the same way as in the smaller branches,
							// from entry 0.
							map.put("sid",sid1);
							map.put("shopname",shop1.get("shopName"));
							map.put("contactTelephone", shop1.get("contactTelephone"));
							map.put("shopAddress", shop1.get("shopAddress"));
							map.put("businesslimitdate",shop1.get("businesslimitdate"));
							map.put("starttimeAm", shop1.get("starttimeAm"));
							map.put("starttimePm", shop1.get("starttimePm"));
							map.put("endtimeAm", shop1.get("endtimeAm"));
							map.put("endtimePm", shop1.get("endtimePm"));
							map.put("shopImg1", shop1.get("img1"));
							map.put("shopImg2", shop1.get("img2"));
							map.put("shopImg3",shop1.get("img3"));
							// 活动详细
							map.put("img1", activList1.getJSONObject(0).get("img1").toString());
							map.put("img2", activList1.getJSONObject(0).get("img2").toString());
							map.put("img3", activList1.getJSONObject(0).get("img3").toString());
							map.put("img4", activList1.getJSONObject(0).get("img4").toString());
							map.put("img5", activList1.getJSONObject(0).get("img5").toString());
							map.put("img6", activList1.getJSONObject(0).get("img6").toString());
							map.put("img7", activList1.getJSONObject(0).get("img7").toString());
							map.put("img8", activList1.getJSONObject(0).get("img8").toString());
							map.put("img9", activList1.getJSONObject(0).get("img9").toString());
							map.put("totalNumber", activList1.getJSONObject(0).get("totalNumber").toString());
							map.put("voiceTime", activList1.getJSONObject(0).get("mediatimes").toString());
							map.put("content", activList1.getJSONObject(0).get("content").toString());
							map.put("feeSeatnumber", activList1.getJSONObject(0).get("feeSeatnumber").toString());
							map.put("isUseCard", activList1.getJSONObject(0).get("isUseCard").toString());
							map.put("actStarttime", activList1.getJSONObject(0).get("actStarttime").toString());
							map.put("actEndtime", activList1.getJSONObject(0).get("actEndtime").toString());
							map.put("audio", activList1.getJSONObject(0).get("audio").toString());
							map.put("video", activList1.getJSONObject(0).get("video").toString());
							map.put("activityposttype", activList1.getJSONObject(0).get("activityposttype").toString());
							map.put("videoImg", activList1.getJSONObject(0).get("videoimg").toString());
							map.put("activity.activityid", activList1.getJSONObject(0).get("activityid").toString());
							map.put("shop.sid", map.get("sid"));
							map.put("totalFee", activList1.getJSONObject(0).get("totalFee").toString());
							map.put("occUserNumber", activList1.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji1.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map);
										Log.i("map==========", map + "");
										startActivity(intent);
									}
								});
							
							
							map1.put("sid", sid2);
							map1.put("shopname", shop2.get("shopName"));
							map1.put("contactTelephone",shop2.get("contactTelephone"));
							map1.put("shopAddress", shop2.get("shopAddress"));
							map1.put("businesslimitdate", shop2.get("businesslimitdate"));
							map1.put("starttimeAm", shop2.get("starttimeAm"));
							map1.put("starttimePm", shop2.get("starttimePm"));
							map1.put("endtimeAm", shop2.get("endtimeAm"));
							map1.put("endtimePm", shop2.get("endtimePm"));
							map1.put("shopImg1", shop2.get("img1"));
							map1.put("shopImg2", shop2.get("img2"));
							map1.put("shopImg3",shop2.get("img3"));
							// 活动详细
							map1.put("img1", activList2.getJSONObject(0).get("img1").toString());
							map1.put("img2", activList2.getJSONObject(0).get("img2").toString());
							map1.put("img3", activList2.getJSONObject(0).get("img3").toString());
							map1.put("img4", activList2.getJSONObject(0).get("img4").toString());
							map1.put("img5", activList2.getJSONObject(0).get("img5").toString());
							map1.put("img6", activList2.getJSONObject(0).get("img6").toString());
							map1.put("img7", activList2.getJSONObject(0).get("img7").toString());
							map1.put("img8", activList2.getJSONObject(0).get("img8").toString());
							map1.put("img9", activList2.getJSONObject(0).get("img9").toString());
							map1.put("totalNumber", activList2.getJSONObject(0).get("totalNumber").toString());
							map1.put("voiceTime", activList2.getJSONObject(0).get("mediatimes").toString());
							map1.put("content", activList2.getJSONObject(0).get("content").toString());
							map1.put("feeSeatnumber", activList2.getJSONObject(0).get("feeSeatnumber").toString());
							map1.put("isUseCard", activList2.getJSONObject(0).get("isUseCard").toString());
							map1.put("actStarttime", activList2.getJSONObject(0).get("actStarttime").toString());
							map1.put("actEndtime", activList2.getJSONObject(0).get("actEndtime").toString());
							map1.put("audio", activList2.getJSONObject(0).get("audio").toString());
							map1.put("video", activList2.getJSONObject(0).get("video").toString());
							map1.put("activityposttype", activList2.getJSONObject(0).get("activityposttype").toString());
							map1.put("videoImg", activList2.getJSONObject(0).get("videoimg").toString());
							map1.put("activity.activityid", activList2.getJSONObject(0).get("activityid").toString());
							map1.put("shop.sid", map1.get("sid"));
							map1.put("totalFee", activList2.getJSONObject(0).get("totalFee").toString());
							map1.put("occUserNumber", activList2.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji2.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map1);
										Log.i("map==========", map1 + "");
										startActivity(intent);
									}
								});
							
							
							map2.put("sid", sid3);
							map2.put("shopname", shop3.get("shopName"));
							map2.put("contactTelephone",shop3.get("contactTelephone"));
							map2.put("shopAddress", shop3.get("shopAddress"));
							map2.put("businesslimitdate", shop3.get("businesslimitdate"));
							map2.put("starttimeAm", shop3.get("starttimeAm"));
							map2.put("starttimePm", shop3.get("starttimePm"));
							map2.put("endtimeAm", shop3.get("endtimeAm"));
							map2.put("endtimePm", shop3.get("endtimePm"));
							map2.put("shopImg1", shop3.get("img1"));
							map2.put("shopImg2", shop3.get("img2"));
							map2.put("shopImg3",shop3.get("img3"));
							// 活动详细
							map2.put("img1", activList3.getJSONObject(0).get("img1").toString());
							map2.put("img2", activList3.getJSONObject(0).get("img2").toString());
							map2.put("img3", activList3.getJSONObject(0).get("img3").toString());
							map2.put("img4", activList3.getJSONObject(0).get("img4").toString());
							map2.put("img5", activList3.getJSONObject(0).get("img5").toString());
							map2.put("img6", activList3.getJSONObject(0).get("img6").toString());
							map2.put("img7", activList3.getJSONObject(0).get("img7").toString());
							map2.put("img8", activList3.getJSONObject(0).get("img8").toString());
							map2.put("img9", activList3.getJSONObject(0).get("img9").toString());
							map2.put("totalNumber", activList3.getJSONObject(0).get("totalNumber").toString());
							map2.put("voiceTime", activList3.getJSONObject(0).get("mediatimes").toString());
							map2.put("content", activList3.getJSONObject(0).get("content").toString());
							map2.put("feeSeatnumber", activList3.getJSONObject(0).get("feeSeatnumber").toString());
							map2.put("isUseCard", activList3.getJSONObject(0).get("isUseCard").toString());
							map2.put("actStarttime", activList3.getJSONObject(0).get("actStarttime").toString());
							map2.put("actEndtime", activList3.getJSONObject(0).get("actEndtime").toString());
							map2.put("audio", activList3.getJSONObject(0).get("audio").toString());
							map2.put("video", activList3.getJSONObject(0).get("video").toString());
							map2.put("activityposttype", activList3.getJSONObject(0).get("activityposttype").toString());
							map2.put("videoImg", activList3.getJSONObject(0).get("videoimg").toString());
							map2.put("activity.activityid", activList3.getJSONObject(0).get("activityid").toString());
							map2.put("shop.sid", map2.get("sid"));
							map2.put("totalFee", activList3.getJSONObject(0).get("totalFee").toString());
							map2.put("occUserNumber", activList3.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji3.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map2);
										Log.i("map==========", map2 + "");
										startActivity(intent);
									}
								});
							
							
							// map3 holds entry 3 and is opened by a tap on slot 4.
							map3.put("sid", sid4);
							map3.put("shopname", shop4.get("shopName"));
							map3.put("contactTelephone",shop4.get("contactTelephone"));
							map3.put("shopAddress", shop4.get("shopAddress"));
							map3.put("businesslimitdate", shop4.get("businesslimitdate"));
							map3.put("starttimeAm", shop4.get("starttimeAm"));
							map3.put("starttimePm", shop4.get("starttimePm"));
							map3.put("endtimeAm", shop4.get("endtimeAm"));
							map3.put("endtimePm", shop4.get("endtimePm"));
							map3.put("shopImg1", shop4.get("img1"));
							map3.put("shopImg2", shop4.get("img2"));
							map3.put("shopImg3",shop4.get("img3"));
							// 活动详细
							map3.put("img1", activList4.getJSONObject(0).get("img1").toString());
							map3.put("img2", activList4.getJSONObject(0).get("img2").toString());
							map3.put("img3", activList4.getJSONObject(0).get("img3").toString());
							map3.put("img4", activList4.getJSONObject(0).get("img4").toString());
							map3.put("img5", activList4.getJSONObject(0).get("img5").toString());
							map3.put("img6", activList4.getJSONObject(0).get("img6").toString());
							map3.put("img7", activList4.getJSONObject(0).get("img7").toString());
							map3.put("img8", activList4.getJSONObject(0).get("img8").toString());
							map3.put("img9", activList4.getJSONObject(0).get("img9").toString());
							map3.put("totalNumber", activList4.getJSONObject(0).get("totalNumber").toString());
							map3.put("voiceTime", activList4.getJSONObject(0).get("mediatimes").toString());
							map3.put("content", activList4.getJSONObject(0).get("content").toString());
							map3.put("feeSeatnumber", activList4.getJSONObject(0).get("feeSeatnumber").toString());
							map3.put("isUseCard", activList4.getJSONObject(0).get("isUseCard").toString());
							map3.put("actStarttime", activList4.getJSONObject(0).get("actStarttime").toString());
							map3.put("actEndtime", activList4.getJSONObject(0).get("actEndtime").toString());
							map3.put("audio", activList4.getJSONObject(0).get("audio").toString());
							map3.put("video", activList4.getJSONObject(0).get("video").toString());
							map3.put("activityposttype", activList4.getJSONObject(0).get("activityposttype").toString());
							map3.put("videoImg", activList4.getJSONObject(0).get("videoimg").toString());
							map3.put("activity.activityid", activList4.getJSONObject(0).get("activityid").toString());
							map3.put("shop.sid", map3.get("sid"));
							map3.put("totalFee", activList4.getJSONObject(0).get("totalFee").toString());
							map3.put("occUserNumber", activList4.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji4.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map3);
										Log.i("map==========", map3 + "");
										startActivity(intent);
									}
								});
							
							// The slots are moved, then startAnim(4) makes slots 1 to 4 visible
							// and scales them in over two to eight seconds.
							InitRodom();
							startAnim(4);
						}
						// Five or more shops: five consecutive entries are shown per response,
						// starting at cycleIndex and wrapping to entry 0 at the end of the array.
						if (datas.size() >= 5) {
							// The test below uses >= so that an index left equal to the size by
							// the previous response, or one beyond the end of a shorter new array,
							// restarts at 0.
							int shopSize = datas.size();
							//当商铺的数量不少于5个时，循环取出5个商铺显示
							if(cycleIndex >= shopSize){
								// Example: with exactly 5 shops every response leaves cycleIndex
								// at 5, and this reset brings it back to 0, so the same five shops
								// show each time.
								cycleIndex = 0;
							}
							// 轮询取出5个商铺
							JSONObject obj1 = (JSONObject) datas.get(cycleIndex);
							cycleIndex ++;
							// Example: with 6 shops and cycleIndex 3, the reads are 3, 4, 5, 0 and
							// 1, leaving cycleIndex at 2.
							if(cycleIndex == shopSize){
								cycleIndex = 0;
							}
							JSONObject obj2 = (JSONObject) datas.get(cycleIndex);
							cycleIndex ++;
							if(cycleIndex == shopSize){
								cycleIndex = 0;
							}
							JSONObject obj3 = (JSONObject) datas.get(cycleIndex);
							cycleIndex ++;
							if(cycleIndex == shopSize){
								cycleIndex = 0;
							}
							JSONObject obj4 = (JSONObject) datas.get(cycleIndex);
							cycleIndex ++;
							if(cycleIndex == shopSize){
								cycleIndex = 0;
							}
							// cycleIndex moves past obj5 too, so the next response starts after it. For
							// example, with 7 shops and cycleIndex 0 the slots read entries 0, 1, 2, 3
							// and 4, and the next response reads 5, 6, 0, 1 and 2.
							JSONObject obj5 = (JSONObject) datas.get(cycleIndex);
							// This last increment is not followed by a wrap test; the >= check at
							// the start of the next five-shop response handles an index equal to
							// the size.
							cycleIndex ++;
							// From here the five entries are handled like the four-shop branch,
							// with shop5 and activList5 added for slot 5.
							JSONObject shop1 = obj1.getJSONObject("shop");
							JSONObject shop2= obj2.getJSONObject("shop");
							JSONObject shop3= obj3.getJSONObject("shop");
							JSONObject shop4= obj4.getJSONObject("shop");
							JSONObject shop5= obj5.getJSONObject("shop");
							JSONArray activList1= obj1.getJSONArray("activityList");
							JSONArray activList2 = obj2.getJSONArray("activityList");
							JSONArray activList3 = obj3.getJSONArray("activityList");
							JSONArray activList4 = obj4.getJSONArray("activityList");
							JSONArray activList5 = obj5.getJSONArray("activityList");
							String acSize1 = new StringBuilder().append(activList1.size()).toString();
							String acSize2 = new StringBuilder().append(activList2.size()).toString();
							String sid1 = new StringBuilder().append(shop1.getString("sid")).toString();
							String shopName1 = shop1.getString("shopName");
							String sLogo1 = shop1.getString("shopLogo");
							String sid2 = new StringBuilder().append(shop2.getString("sid")).toString();
							String shopName2 = shop2.getString("shopName");
							String sLogo2 = shop2.getString("shopLogo");
							
							String sid3 = new StringBuilder().append(shop3.getString("sid")).toString();
							String shopName3 = shop3.getString("shopName");
							String sLogo3 = shop3.getString("shopLogo");
							
							String sid4 = new StringBuilder().append(shop4.getString("sid")).toString();
							String shopName4 = shop4.getString("shopName");
							String sLogo4 = shop4.getString("shopLogo");
							
							String sid5 = new StringBuilder().append(shop5.getString("sid")).toString();
							String shopName5 = shop5.getString("shopName");
							String sLogo5 = shop5.getString("shopLogo");
							// 加载第一个图片
							if (sLogo1 != null && !sLogo1.equals("")) {
								// Logos in this branch load through Universal Image Loader with
								// the shared options instead of ImgLoad, so the loading
								// placeholder and the memory and disk caching apply to these slots
								// only.
								imageLoader.displayImage(sLogo1, suiji_head1, 
										deDisplayImageOptions);
							} else {
								rl_suiji1.setVisibility(View.GONE);
							}
							if (shopName1 != null && !shopName1.equals("")) {
								tv1.setText(shopName1);
							} else {
								tv1.setText("");
							}
							// 加载第二个图片
							if (sLogo2 != null && !sLogo2.equals("")) {
								imageLoader.displayImage(sLogo2, suiji_head2, 
										deDisplayImageOptions);
							} else {
								rl_suiji2.setVisibility(View.GONE);
							}
							if (shopName2 != null && !shopName2.equals("")) {
								tv2.setText(shopName2);
							} else {
								tv2.setText("");
							}
							// 加载第三个图片
							if (sLogo3 != null && !sLogo3.equals("")) {
								imageLoader.displayImage(sLogo3, suiji_head3, 
										deDisplayImageOptions);
							} else {
								rl_suiji3.setVisibility(View.GONE);
							}
							if (shopName3 != null && !shopName3.equals("")) {
								tv3.setText(shopName3);
							} else {
								tv3.setText("");
							}
							// 加载第四个图片
							if (sLogo4 != null && !sLogo4.equals("")) {
								imageLoader.displayImage(sLogo4, suiji_head4, 
										deDisplayImageOptions);
							} else {
								rl_suiji4.setVisibility(View.GONE);
							}
							if (shopName4 != null && !shopName4.equals("")) {
								tv4.setText(shopName4);
							} else {
								tv4.setText("");
							}
							// 加载第五个图片
							if (sLogo5 != null && !sLogo5.equals("")) {
								imageLoader.displayImage(sLogo5, suiji_head5, 
										deDisplayImageOptions);
							} else {
								rl_suiji5.setVisibility(View.GONE);
							}
							if (shopName5 != null && !shopName5.equals("")) {
								tv5.setText(shopName5);
							} else {
								tv5.setText("");
							}
							// map to map4 are filled for slots 1 to 5 in the order the entries
							// were read, so a tap on a slot opens the shop shown in that slot.
							map.put("sid",sid1);
							map.put("shopname",shop1.get("shopName"));
							map.put("contactTelephone", shop1.get("contactTelephone"));
							map.put("shopAddress", shop1.get("shopAddress"));
							map.put("businesslimitdate",shop1.get("businesslimitdate"));
							map.put("starttimeAm", shop1.get("starttimeAm"));
							map.put("starttimePm", shop1.get("starttimePm"));
							map.put("endtimeAm", shop1.get("endtimeAm"));
							map.put("endtimePm", shop1.get("endtimePm"));
							map.put("shopImg1", shop1.get("img1"));
							map.put("shopImg2", shop1.get("img2"));
							map.put("shopImg3",shop1.get("img3"));
							// 活动详细
							map.put("img1", activList1.getJSONObject(0).get("img1").toString());
							map.put("img2", activList1.getJSONObject(0).get("img2").toString());
							map.put("img3", activList1.getJSONObject(0).get("img3").toString());
							map.put("img4", activList1.getJSONObject(0).get("img4").toString());
							map.put("img5", activList1.getJSONObject(0).get("img5").toString());
							map.put("img6", activList1.getJSONObject(0).get("img6").toString());
							map.put("img7", activList1.getJSONObject(0).get("img7").toString());
							map.put("img8", activList1.getJSONObject(0).get("img8").toString());
							map.put("img9", activList1.getJSONObject(0).get("img9").toString());
							map.put("totalNumber", activList1.getJSONObject(0).get("totalNumber").toString());
							map.put("voiceTime", activList1.getJSONObject(0).get("mediatimes").toString());
							map.put("content", activList1.getJSONObject(0).get("content").toString());
							map.put("feeSeatnumber", activList1.getJSONObject(0).get("feeSeatnumber").toString());
							map.put("isUseCard", activList1.getJSONObject(0).get("isUseCard").toString());
							map.put("actStarttime", activList1.getJSONObject(0).get("actStarttime").toString());
							map.put("actEndtime", activList1.getJSONObject(0).get("actEndtime").toString());
							map.put("audio", activList1.getJSONObject(0).get("audio").toString());
							map.put("video", activList1.getJSONObject(0).get("video").toString());
							map.put("activityposttype", activList1.getJSONObject(0).get("activityposttype").toString());
							map.put("videoImg", activList1.getJSONObject(0).get("videoimg").toString());
							map.put("activity.activityid", activList1.getJSONObject(0).get("activityid").toString());
							map.put("shop.sid", map.get("sid"));
							map.put("totalFee", activList1.getJSONObject(0).get("totalFee").toString());
							map.put("occUserNumber", activList1.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji1.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map);
										Log.i("map==========", map + "");
										startActivity(intent);
									}
								});
							
							map1.put("sid", sid2);
							map1.put("shopname", shop2.get("shopName"));
							map1.put("contactTelephone",shop2.get("contactTelephone"));
							map1.put("shopAddress", shop2.get("shopAddress"));
							map1.put("businesslimitdate", shop2.get("businesslimitdate"));
							map1.put("starttimeAm", shop2.get("starttimeAm"));
							map1.put("starttimePm", shop2.get("starttimePm"));
							map1.put("endtimeAm", shop2.get("endtimeAm"));
							map1.put("endtimePm", shop2.get("endtimePm"));
							map1.put("shopImg1", shop2.get("img1"));
							map1.put("shopImg2", shop2.get("img2"));
							map1.put("shopImg3",shop2.get("img3"));
							// 活动详细
							map1.put("img1", activList2.getJSONObject(0).get("img1").toString());
							map1.put("img2", activList2.getJSONObject(0).get("img2").toString());
							map1.put("img3", activList2.getJSONObject(0).get("img3").toString());
							map1.put("img4", activList2.getJSONObject(0).get("img4").toString());
							map1.put("img5", activList2.getJSONObject(0).get("img5").toString());
							map1.put("img6", activList2.getJSONObject(0).get("img6").toString());
							map1.put("img7", activList2.getJSONObject(0).get("img7").toString());
							map1.put("img8", activList2.getJSONObject(0).get("img8").toString());
							map1.put("img9", activList2.getJSONObject(0).get("img9").toString());
							map1.put("totalNumber", activList2.getJSONObject(0).get("totalNumber").toString());
							map1.put("voiceTime", activList2.getJSONObject(0).get("mediatimes").toString());
							map1.put("content", activList2.getJSONObject(0).get("content").toString());
							map1.put("feeSeatnumber", activList2.getJSONObject(0).get("feeSeatnumber").toString());
							map1.put("isUseCard", activList2.getJSONObject(0).get("isUseCard").toString());
							map1.put("actStarttime", activList2.getJSONObject(0).get("actStarttime").toString());
							map1.put("actEndtime", activList2.getJSONObject(0).get("actEndtime").toString());
							map1.put("audio", activList2.getJSONObject(0).get("audio").toString());
							map1.put("video", activList2.getJSONObject(0).get("video").toString());
							map1.put("activityposttype", activList2.getJSONObject(0).get("activityposttype").toString());
							map1.put("videoImg", activList2.getJSONObject(0).get("videoimg").toString());
							map1.put("activity.activityid", activList2.getJSONObject(0).get("activityid").toString());
							map1.put("shop.sid", map1.get("sid"));
							map1.put("totalFee", activList2.getJSONObject(0).get("totalFee").toString());
							map1.put("occUserNumber", activList2.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji2.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map1);
										Log.i("map==========", map1 + "");
										startActivity(intent);
									}
								});
							
							
							map2.put("sid", sid3);
							map2.put("shopname", shop3.get("shopName"));
							map2.put("contactTelephone",shop3.get("contactTelephone"));
							map2.put("shopAddress", shop3.get("shopAddress"));
							map2.put("businesslimitdate", shop3.get("businesslimitdate"));
							map2.put("starttimeAm", shop3.get("starttimeAm"));
							map2.put("starttimePm", shop3.get("starttimePm"));
							map2.put("endtimeAm", shop3.get("endtimeAm"));
							map2.put("endtimePm", shop3.get("endtimePm"));
							map2.put("shopImg1", shop3.get("img1"));
							map2.put("shopImg2", shop3.get("img2"));
							map2.put("shopImg3",shop3.get("img3"));
							// 活动详细
							map2.put("img1", activList3.getJSONObject(0).get("img1").toString());
							map2.put("img2", activList3.getJSONObject(0).get("img2").toString());
							map2.put("img3", activList3.getJSONObject(0).get("img3").toString());
							map2.put("img4", activList3.getJSONObject(0).get("img4").toString());
							map2.put("img5", activList3.getJSONObject(0).get("img5").toString());
							map2.put("img6", activList3.getJSONObject(0).get("img6").toString());
							map2.put("img7", activList3.getJSONObject(0).get("img7").toString());
							map2.put("img8", activList3.getJSONObject(0).get("img8").toString());
							map2.put("img9", activList3.getJSONObject(0).get("img9").toString());
							map2.put("totalNumber", activList3.getJSONObject(0).get("totalNumber").toString());
							map2.put("voiceTime", activList3.getJSONObject(0).get("mediatimes").toString());
							map2.put("content", activList3.getJSONObject(0).get("content").toString());
							map2.put("feeSeatnumber", activList3.getJSONObject(0).get("feeSeatnumber").toString());
							map2.put("isUseCard", activList3.getJSONObject(0).get("isUseCard").toString());
							map2.put("actStarttime", activList3.getJSONObject(0).get("actStarttime").toString());
							map2.put("actEndtime", activList3.getJSONObject(0).get("actEndtime").toString());
							map2.put("audio", activList3.getJSONObject(0).get("audio").toString());
							map2.put("video", activList3.getJSONObject(0).get("video").toString());
							map2.put("activityposttype", activList3.getJSONObject(0).get("activityposttype").toString());
							map2.put("videoImg", activList3.getJSONObject(0).get("videoimg").toString());
							map2.put("activity.activityid", activList3.getJSONObject(0).get("activityid").toString());
							map2.put("shop.sid", map2.get("sid"));
							map2.put("totalFee", activList3.getJSONObject(0).get("totalFee").toString());
							map2.put("occUserNumber", activList3.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji3.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map2);
										Log.i("map==========", map2 + "");
										startActivity(intent);
									}
								});
							
							
							map3.put("sid", sid4);
							map3.put("shopname", shop4.get("shopName"));
							map3.put("contactTelephone",shop4.get("contactTelephone"));
							map3.put("shopAddress", shop4.get("shopAddress"));
							map3.put("businesslimitdate", shop4.get("businesslimitdate"));
							map3.put("starttimeAm", shop4.get("starttimeAm"));
							map3.put("starttimePm", shop4.get("starttimePm"));
							map3.put("endtimeAm", shop4.get("endtimeAm"));
							map3.put("endtimePm", shop4.get("endtimePm"));
							map3.put("shopImg1", shop4.get("img1"));
							map3.put("shopImg2", shop4.get("img2"));
							map3.put("shopImg3",shop4.get("img3"));
							// 活动详细
							map3.put("img1", activList4.getJSONObject(0).get("img1").toString());
							map3.put("img2", activList4.getJSONObject(0).get("img2").toString());
							map3.put("img3", activList4.getJSONObject(0).get("img3").toString());
							map3.put("img4", activList4.getJSONObject(0).get("img4").toString());
							map3.put("img5", activList4.getJSONObject(0).get("img5").toString());
							map3.put("img6", activList4.getJSONObject(0).get("img6").toString());
							map3.put("img7", activList4.getJSONObject(0).get("img7").toString());
							map3.put("img8", activList4.getJSONObject(0).get("img8").toString());
							map3.put("img9", activList4.getJSONObject(0).get("img9").toString());
							map3.put("totalNumber", activList4.getJSONObject(0).get("totalNumber").toString());
							map3.put("voiceTime", activList4.getJSONObject(0).get("mediatimes").toString());
							map3.put("content", activList4.getJSONObject(0).get("content").toString());
							map3.put("feeSeatnumber", activList4.getJSONObject(0).get("feeSeatnumber").toString());
							map3.put("isUseCard", activList4.getJSONObject(0).get("isUseCard").toString());
							map3.put("actStarttime", activList4.getJSONObject(0).get("actStarttime").toString());
							map3.put("actEndtime", activList4.getJSONObject(0).get("actEndtime").toString());
							map3.put("audio", activList4.getJSONObject(0).get("audio").toString());
							map3.put("video", activList4.getJSONObject(0).get("video").toString());
							map3.put("activityposttype", activList4.getJSONObject(0).get("activityposttype").toString());
							map3.put("videoImg", activList4.getJSONObject(0).get("videoimg").toString());
							map3.put("activity.activityid", activList4.getJSONObject(0).get("activityid").toString());
							map3.put("shop.sid", map3.get("sid"));
							map3.put("totalFee", activList4.getJSONObject(0).get("totalFee").toString());
							map3.put("occUserNumber", activList4.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji4.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map3);
										Log.i("map==========", map3 + "");
										startActivity(intent);
									}
								});
							
							
							// map4 is filled only in this branch, because slot 5 is used only when
							// five or more shops arrive.
							map4.put("sid", sid5);
							map4.put("shopname", shop5.get("shopName"));
							map4.put("contactTelephone",shop5.get("contactTelephone"));
							map4.put("shopAddress", shop5.get("shopAddress"));
							map4.put("businesslimitdate", shop5.get("businesslimitdate"));
							map4.put("starttimeAm", shop5.get("starttimeAm"));
							map4.put("starttimePm", shop5.get("starttimePm"));
							map4.put("endtimeAm", shop5.get("endtimeAm"));
							map4.put("endtimePm", shop5.get("endtimePm"));
							map4.put("shopImg1", shop5.get("img1"));
							map4.put("shopImg2", shop5.get("img2"));
							map4.put("shopImg3",shop5.get("img3"));
							// 活动详细
							map4.put("img1", activList5.getJSONObject(0).get("img1").toString());
							map4.put("img2", activList5.getJSONObject(0).get("img2").toString());
							map4.put("img3", activList5.getJSONObject(0).get("img3").toString());
							map4.put("img4", activList5.getJSONObject(0).get("img4").toString());
							map4.put("img5", activList5.getJSONObject(0).get("img5").toString());
							map4.put("img6", activList5.getJSONObject(0).get("img6").toString());
							map4.put("img7", activList5.getJSONObject(0).get("img7").toString());
							map4.put("img8", activList5.getJSONObject(0).get("img8").toString());
							map4.put("img9", activList5.getJSONObject(0).get("img9").toString());
							map4.put("totalNumber", activList5.getJSONObject(0).get("totalNumber").toString());
							map4.put("voiceTime", activList5.getJSONObject(0).get("mediatimes").toString());
							map4.put("content", activList5.getJSONObject(0).get("content").toString());
							map4.put("feeSeatnumber", activList5.getJSONObject(0).get("feeSeatnumber").toString());
							map4.put("isUseCard", activList5.getJSONObject(0).get("isUseCard").toString());
							map4.put("actStarttime", activList5.getJSONObject(0).get("actStarttime").toString());
							map4.put("actEndtime", activList5.getJSONObject(0).get("actEndtime").toString());
							map4.put("audio", activList5.getJSONObject(0).get("audio").toString());
							map4.put("video", activList5.getJSONObject(0).get("video").toString());
							map4.put("activityposttype", activList5.getJSONObject(0).get("activityposttype").toString());
							map4.put("videoImg", activList5.getJSONObject(0).get("videoimg").toString());
							map4.put("activity.activityid", activList5.getJSONObject(0).get("activityid").toString());
							map4.put("shop.sid", map4.get("sid"));
							map4.put("totalFee", activList5.getJSONObject(0).get("totalFee").toString());
							map4.put("occUserNumber", activList5.getJSONObject(0).get("occUserNumber").toString());
							rl_suiji5.setOnClickListener(new View.OnClickListener() {
								@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(),ActivityInfoActivity.class);
										intent.putExtra("countActivity", map4);
										Log.i("map==========", map4 + "");
										startActivity(intent);
									}
								});
							// startAnim(5) makes all five slots visible and scales them in over
							// two to ten seconds.
							InitRodom();
							startAnim(5);
						}
					} else {
						// An empty data array only shows a message; the slots, maps and counters
						// are left as they were.
						Util.showMessage(getActivity(), "没有任何店铺");
					}
				} else {
					// Any status other than 200 shows a no-data message, and putData and putResult
					// are not called.
					Util.showMessage(getActivity(), "暂无任何数据");
				}
			} else {
				// A null body from the POST helper shows a connection failure message and nothing
				// is parsed.
				Util.showMessage(getActivity(), "网络连接失败");
			}
		}

	}

	/** 实现异步加载用户图像 **/
	class FragmentSeekAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * ImgLoad singleton for the avatar, fetched only when a response with status 200 arrives.
		 */
		private ImgLoad load;
		private Context context;

		/**
		 * The task is created by setUserVisibleHint with the current activity, and it writes its
		 * result directly into the fragment's avatar view.
		 */
		public FragmentSeekAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		// 后台请求返回的结果result
		protected String doInBackground(String... params) {
			// Fetches the relative path user/queryuser/ plus the ticket on a worker thread,
			// through loadStringFromURL, and returns the body text to onPostExecute.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The parse has two stages: the body is first reduced to status, msg and data, then
			// the data value is parsed again for userImg alone.
			if (result != null) {
				// 约束取到的data内容的key
				String[] keyName = new String[] { "status", "msg", "data" };
				// jsonStringToMap is given the key names to extract, and its result is read only
				// through these names below.
				Map<String, Object> returnMap = JsonHelper.jsonStringToMap(
						result, keyName, null);
				// The size check means an empty map skips the avatar entirely.
				if (returnMap.size() > 0 && returnMap != null) {
					// status is read through toString, so it must be present in the first-stage
					// map.
					String status = returnMap.get("status").toString();
					// Any status other than 200 skips the avatar, and the view keeps whatever
					// image it already had.
					if ("200".equals(status)) {
						// The second stage reads only userImg from the text form of data.
						keyName = new String[] { "userImg" };
						returnMap = JsonHelper.jsonStringToMap(returnMap.get(
								"data").toString(), keyName, null);
						// userImg must be present in data for toString to work. An empty string
						// falls through to the placeholder below instead of starting a load.
						String url_images = returnMap.get("userImg").toString();
						load = ImgLoad.getInstance();
						if (url_images != null
								&& !url_images.equals("")) {
							// As with the shop logos, the view's tag is set to the URL before the
							// load task is queued and started.
							leida_geren_head.setTag(url_images);
							load.addTask(url_images, leida_geren_head);
							load.doTask();
						} else {
							// The placeholder is the same drawable used for shop logos without a
							// URL.
							leida_geren_head
									.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
						}
					}
				}
			}
		}

	}
}
