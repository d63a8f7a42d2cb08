/*
 * Hosts the app's three-tab home screen: a ViewPager of three fragments driven by a RadioGroup,
 * with a title bar whose left label shows a city and whose right button opens settings. onCreate
 * binds the views, picks the city from the launching intent's "value" extra (default "上海") and
 * passes it as arguments to the first fragment. Only then does initData build the pager and its
 * listeners, and only when the network is connected. Tab changes and page changes each update the
 * other, and both show a login dialog for the third page when no ticket is stored. The activity
 * also registers a receiver for push custom-message broadcasts, unregisters it in onDestroy, and
 * exits on a second back press within two seconds.
 */
package com.lorrarex.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.sortlistview.CityMainActivity;
import com.example.zaodaoshiquyonghu.R;
import com.jpush.ExampleUtil;
import com.lorrarex.activity.SettingActivity;
import com.lorrarex.adapter.MainPagerAdapter;
import com.lorrarex.fragment.MainFragmentFind;
import com.lorrarex.fragment.MainFragmentMe;
import com.lorrarex.fragment.MainFragmentSeek;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.MyRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 shows rl_include with the faxian2/tabbar1 icon pair, page 1 hides the header views and
 * the tab bar, and page 2 shows rl_include1 with the faxian1/tabbar2 pair.
 */
public class MainActivity extends FragmentActivity {
	private MyRadioButton main_radiobutton1, main_radiobutton2, main_radiobutton3;
	private RadioGroup mainactivity_radiogroup;
	ViewPager mainactivity_viewpage;
	private ImageView activity_main_iv_title_lift, main_leida;
	private ImageView activity_main_iv_title_right;
	private RelativeLayout activity_main_rl_left,img_saoyisao_img;
	private RelativeLayout activity_main_rl_right,rl_include,rl_include1;
	private TextView activity_main_tv_title_lift, activity_main_tv_title_conter,
	activity_main_tv_title_right, type_textView_title_name_img;
	private String value;
	/**
	 * Created when the field is initialized, so onCreate can give it arguments before the pager
	 * adapter adds it.
	 */
	private MainFragmentFind mainFragmentFind = new MainFragmentFind();
	private LorraRexData lorraRexData;
	/**
	 * Two icon states for tabs one and three: faxian2 with tabbar1 is set while the first page is
	 * active, and faxian1 with tabbar2 once the third tab is chosen.
	 */
	private Drawable faxian1, faxian2, tabbar1,tabbar2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs before this activity is added to the application instance's list, so the
		// exitActivity call does not act on it.
		MyAppLication.getInstance().exitActivity();
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		//初始化
		registerMessageReceiver();
		
		faxian1 = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj);
		faxian2 = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night);
		tabbar1 = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_straight_horizontal);
		tabbar2 = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_straight_horizontal_night);

		init();
		
		// titleClick and initView must run before the code below, which writes the left title text
		// and moves the pager through these fields.
		titleClick();
		initView();
		Bundle bundle = new Bundle();
		// A missing extra returns null, which passes this test, so value becomes null and the next
		// check falls through to the "上海" default.
		if (getIntent() != null && !"".equals(getIntent().getStringExtra("value"))) {
			value = getIntent().getStringExtra("value");
			bundle.putString("value", value);
			mainactivity_viewpage.setCurrentItem(0);
		}
		// Comparing the literal first avoids calling equals on a null value.
		if(!"".equals(value)&&value!=null){
			activity_main_tv_title_lift.setText(value);
		}else{
			activity_main_tv_title_lift.setText("上海");
			bundle.putString("value", "上海");
		}
		// setArguments must be called before the fragment is added, and initData on the next line
		// is where the adapter receives it.
		mainFragmentFind.setArguments(bundle);
		initData();
	}
	private void init(){
		// 初始化 JPush
		JPushInterface.init(this);
		Log.i("JPushInterface.init(getApplicationContext())======", 1+"");
	}

	//for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * Broadcasts are matched on this exact action string, both by the IntentFilter below and again
	 * in onReceive.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Static and public, so other classes can ask whether this screen is visible; onResume sets it
	 * and onPause clears it.
	 */
	public static boolean isForeground = false;
	private void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// SYSTEM_HIGH_PRIORITY only orders this receiver among receivers of an ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	private void initData() {
		// When offline the pager gets no adapter and neither listener is attached, so the tabs
		// stay inert until onCreate runs again.
		if (NetworkMyHelper.isNetworkConnected(MainActivity.this)) {//判断网络
			List<Fragment> fragmentList = new ArrayList<Fragment>();
			fragmentList.add(mainFragmentFind);//Fragment1	
			fragmentList.add(new MainFragmentSeek());//Fragment2
			fragmentList.add(new MainFragmentMe());//Fragment3
			MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(),fragmentList);
			mainactivity_viewpage.setAdapter(adapter);
			// With three pages, a limit of 3 keeps every fragment alive, so switching tabs does
			// not rebuild them.
			mainactivity_viewpage.setOffscreenPageLimit(3);// 缓存更新数量
			setViewListener();
		} else {
			Util.showMessage(MainActivity.this, "网络异常");
		}
	}

	
	/**
	 * 控件监听处理
	 */
	private void setViewListener() {
			mainactivity_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Mirrors onPageSelected below, so a tap and a swipe leave the same views and
				// icons showing.
				switch (checkedId) {
				case R.id.main_radiobutton1:
					mainactivity_viewpage.setCurrentItem(0);//显示fragment1				
					rl_include.setVisibility(View.VISIBLE);
					mainactivity_radiogroup.setVisibility(View.VISIBLE);
					main_leida.setVisibility(View.VISIBLE);
					rl_include1.setVisibility(View.GONE);
					
					main_radiobutton1.setCompoundDrawablesWithIntrinsicBounds(null, faxian2, null, null);
					main_radiobutton3.setCompoundDrawablesWithIntrinsicBounds(null, tabbar1, null, null);
					break;
				case R.id.main_radiobutton2:
					mainactivity_viewpage.setCurrentItem(1);//显示fragment2	
					rl_include.setVisibility(View.GONE);
					rl_include1.setVisibility(View.GONE);
					mainactivity_radiogroup.setVisibility(View.GONE);
					main_leida.setVisibility(View.GONE);
					break;
				case R.id.main_radiobutton3:
					// A stored ticket that is null, the text "null" or empty is treated as not
					// logged in.
					if (lorraRexData.getTicket() != null && !"null".equals(lorraRexData.getTicket())&&!"".equals(lorraRexData.getTicket())) {	
						mainactivity_viewpage.setCurrentItem(2);	//显示fragment3
						rl_include.setVisibility(View.GONE);
						mainactivity_radiogroup.setVisibility(View.VISIBLE);
						rl_include1.setVisibility(View.VISIBLE);
						main_leida.setVisibility(View.VISIBLE);
						main_radiobutton1.setCompoundDrawablesWithIntrinsicBounds(null, faxian1, null, null);
						main_radiobutton3.setCompoundDrawablesWithIntrinsicBounds(null, tabbar2, null, null);
					} else {
						// The pager stays on its current page here, but the icons already switch
						// to the third-tab pair while the dialog is open.
						mainactivity_radiogroup.setVisibility(View.VISIBLE);
						main_radiobutton1.setCompoundDrawablesWithIntrinsicBounds(null, faxian1, null, null);
						main_radiobutton3.setCompoundDrawablesWithIntrinsicBounds(null, tabbar2, null, null);
						new AlertDialog.Builder(MainActivity.this).setTitle("登录")
						.setMessage("是否选择登录?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MainActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Restores the first-tab icons, and checking tab one runs this
								// listener again, which moves the pager to page 0.
								main_radiobutton1.setCompoundDrawablesWithIntrinsicBounds(null, faxian2, null, null);
								main_radiobutton3.setCompoundDrawablesWithIntrinsicBounds(null, tabbar1, null, null);
								main_radiobutton1.setChecked(true);
								dialog.cancel();
							}
						}).show();
					}
					break;
				}
				
			}
		});
		//设置viewpage的监听事件
		mainactivity_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// This runs for swipes as well as tab taps, so swiping to page 2 while logged out
				// also raises the login dialog. A page shown checks its tab, so a swipe keeps the
				// tabs in step.
				switch (arg0) {
				case 0:
					// Checking a tab fires onCheckedChanged, which calls setCurrentItem with the
					// page that is already current, so no further page selection follows and the
					// two listeners do not loop.
					main_radiobutton1.setChecked(true);
					rl_include.setVisibility(View.VISIBLE);
					mainactivity_radiogroup.setVisibility(View.VISIBLE);
					main_leida.setVisibility(View.VISIBLE);
					rl_include1.setVisibility(View.GONE);
					main_radiobutton1.setCompoundDrawablesWithIntrinsicBounds(null, faxian2, null, null);
					main_radiobutton3.setCompoundDrawablesWithIntrinsicBounds(null, tabbar1, null, null);
					break;
				case 1:
					main_radiobutton2.setChecked(true);
					rl_include.setVisibility(View.GONE);
					rl_include1.setVisibility(View.GONE);
					main_leida.setVisibility(View.GONE);
					mainactivity_radiogroup.setVisibility(View.GONE);
					break;
				case 2:
					// Same ticket test as the tab listener, repeated because a swipe reaches page
					// 2 without passing through the tab.
					if (lorraRexData.getTicket() != null && !"null".equals(lorraRexData.getTicket())&&!"".equals(lorraRexData.getTicket())) {
						main_radiobutton3.setChecked(true);
						rl_include.setVisibility(View.GONE);
						rl_include1.setVisibility(View.VISIBLE);
						main_leida.setVisibility(View.VISIBLE);
						mainactivity_radiogroup.setVisibility(View.VISIBLE);
						main_radiobutton1.setCompoundDrawablesWithIntrinsicBounds(null, faxian1, null, null);
						main_radiobutton3.setCompoundDrawablesWithIntrinsicBounds(null, tabbar2, null, null);
					} else {						
						// Unlike the logged-in branch, the third tab is not checked here, and
						// cancelling only dismisses the dialog while page 2 stays shown.
						rl_include.setVisibility(View.GONE);
						rl_include1.setVisibility(View.VISIBLE);
						main_leida.setVisibility(View.VISIBLE);
						mainactivity_radiogroup.setVisibility(View.VISIBLE);
						main_radiobutton1.setCompoundDrawablesWithIntrinsicBounds(null, faxian1, null, null);
						main_radiobutton3.setCompoundDrawablesWithIntrinsicBounds(null, tabbar2, null, null);
						new AlertDialog.Builder(MainActivity.this).setTitle("登录")
						.setMessage("是否选择登录?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(MainActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
						
					}
					break;
				}
			}
		
		// Required by ViewPager.OnPageChangeListener; scroll progress and state changes need no
		// handling.
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {		
		main_leida = (ImageView) findViewById(R.id.main_leida);
		rl_include = (RelativeLayout) findViewById(R.id.rl_include);
		rl_include1 = (RelativeLayout) findViewById(R.id.rl_include1);
		// Hidden at start because the first page, which uses rl_include, is the one shown first.
		rl_include1.setVisibility(View.GONE);
		mainactivity_radiogroup = (RadioGroup) this.findViewById(R.id.mainactivity_radiogroup);
		main_radiobutton1 = (MyRadioButton) this.findViewById(R.id.main_radiobutton1);
		main_radiobutton2 = (MyRadioButton) this.findViewById(R.id.main_radiobutton2);
		main_radiobutton3 = (MyRadioButton) this.findViewById(R.id.main_radiobutton3);
		mainactivity_viewpage = (ViewPager) this.findViewById(R.id.mainactivity_viewpage);
	}

	/**
	 * Binds the title bar views, sets the default centre and right titles, and wires the left city
	 * picker and the right settings button.
	 */
	public void titleClick() {
		activity_main_rl_left = (RelativeLayout) this.findViewById(R.id.activity_main_rl_left);//左
		activity_main_rl_right = (RelativeLayout) this.findViewById(R.id.activity_main_rl_right);//右
		activity_main_iv_title_lift = (ImageView) this.findViewById(R.id.activity_main_iv_title_left);//图片左

		img_saoyisao_img = (RelativeLayout) this.findViewById(R.id.img_saoyisao_img);//右-设置
		activity_main_iv_title_right = (ImageView) this.findViewById(R.id.activity_main_iv_title_right);//图片右		
		activity_main_tv_title_conter = (TextView) this.findViewById(R.id.activity_main_tv_title_center);//中间标题
		activity_main_tv_title_lift = (TextView) this.findViewById(R.id.activity_main_tv_title_left);//文本左
		
		type_textView_title_name_img=(TextView)this.findViewById(R.id.type_textView_title_name_img);//右标题        						 
		activity_main_tv_title_right =(TextView)this.findViewById(R.id.activity_main_tv_title_right);//文本右	
		
		//设置缺省值
		activity_main_tv_title_conter.setText("发现");
       	type_textView_title_name_img.setText("我的食趣");
		activity_main_rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 左-城市选择
				Intent intent=new Intent(MainActivity.this,CityMainActivity.class);
				startActivity(intent);
			}
		});	
		img_saoyisao_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 右-设置
				// This gate uses the stored login state, while the third tab checks the stored
				// ticket instead.
				if (lorraRexData.getLoginState()) {
					Intent intent=new Intent();
					intent.setClass(MainActivity.this, SettingActivity.class);
					// A null check value is sent as "0", so SettingActivity always receives a
					// non-null "check" extra.
					if(lorraRexData.getCheck()==null){
						intent.putExtra("check", "0");
					}else{
					    intent.putExtra("check", lorraRexData.getCheck());
					}
					startActivity(intent);
				} else {
					Util.showMessage(MainActivity.this, "尚未登录请登录");
				}
			}									
		});
	}
	
	
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}


	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();		
	}
	
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}


	// 再点一次退出程序时间设置
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
			// (1500 ms later) exits; a press at 12500 ms instead shows the toast again and stores
			// 12500.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Util.showMessage(MainActivity.this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// Starts the home screen before System.exit ends the process, so the launcher
				// comes to the front.
				Intent intent1 = new Intent(Intent.ACTION_MAIN);
				intent1.addCategory(Intent.CATEGORY_HOME);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
				System.exit(0);
			}
			// Back key-down events are consumed here; every other key, and back key-up, goes to
			// the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

// ============================================jpush================================================	
	/**
	 * Title: MessageReceiver
	 * Description: 自定义 广播接受类，  用于接收 接受到 自定义 消息 广播；
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again because onReceive may be called for any intent routed to
			// this receiver.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				// Extras are appended only when ExampleUtil.isEmpty reports them non-empty.
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	
}
