/*
 * Presents the administrator's order lists as three fragments in a swipeable ViewPager, with a
 * three-button RadioGroup acting as its tab bar. Two listeners keep them in step: checking a
 * button moves the pager, and swiping to a page checks the matching button. Either way, the
 * selected tab's indicator image is shown and the other two are hidden. The selected button's text
 * gets the highlight colour while the others turn black. onCreate runs InitView, which finds the
 * views and installs the pager adapter, before initData attaches the listeners and warns when no
 * network is connected.
 */
package com.lorrarex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.adapter.MainPagerAdapter;
import com.lorrarex.fragment.dingdanfragmengt.DaoDianFragmengt;
import com.lorrarex.fragment.dingdanfragmengt.FuKuanFragmengt;
import com.lorrarex.fragment.dingdanfragmengt.QuanBuDingDanFragmengt;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.MyRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 管理员的订单管理权限模块
 */
public class Manager_DingDanactivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Tab buttons paired with pages: btn_dingdan with page 0, btn_fukuan with page 1, btn_daodian
	 * with page 2.
	 */
	private MyRadioButton btn_daodian, btn_dingdan, btn_fukuan;
	/**
	 * Indicator images under the tabs, numbered to match pages 0, 1 and 2; only one is visible
	 * after any selection.
	 */
	private ImageView image_1, image_2, image_3;
	private ViewPager activity_viewpage;
	private RadioGroup activity_radiogroup;
	private ImageView iv_left_back; // 左侧的返回图标控件
	private ImageView iv_saosao; // 头部右侧扫描图

	private RelativeLayout rl_left;
	private LorraRexData lorraRexData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_iten_dingdanchaxun);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData=new LorraRexData(this);
		InitView();
		initData();
	}
	private void initData() {
		// Listeners are attached whether or not a network is connected when the screen is created,
		// so tabs and pages stay in step once it comes back; offline a message says so.
		setViewListener();
		if(!NetworkMyHelper.isNetworkConnected(Manager_DingDanactivity.this)){
			Util.showMessage(this, "网络异常");
		}
	}

	private void setViewListener() {
		activity_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton childAt = (RadioButton) Manager_DingDanactivity.this
								.findViewById(checkedId);
						// Only the three tab ids are handled; any other checked id leaves the
						// pager and the styling unchanged.
						switch (checkedId) {
						case R.id.btn_dingdan:
							// Moving the pager fires onPageSelected, which checks this same button
							// again; a button that is already checked does not notify the group,
							// so the two listeners do not loop.
							activity_viewpage.setCurrentItem(0);
							image_1.setVisibility(View.VISIBLE);
							image_2.setVisibility(View.INVISIBLE);
							image_3.setVisibility(View.INVISIBLE);
							// 0xFFEA6201 is an ARGB value with full alpha, used as the highlight
							// for the selected tab's text.
							btn_dingdan
									.setTextColor(0xFFEA6201);
							btn_fukuan
									.setTextColor(android.graphics.Color.BLACK);
							btn_daodian
									.setTextColor(android.graphics.Color.BLACK);
							break;
						case R.id.btn_fukuan:
							activity_viewpage.setCurrentItem(1);
							image_2.setVisibility(View.VISIBLE);
							image_1.setVisibility(View.INVISIBLE);
							image_3.setVisibility(View.INVISIBLE);
							btn_dingdan
									.setTextColor(android.graphics.Color.BLACK);
							btn_fukuan
									.setTextColor(0xFFEA6201);
							btn_daodian
									.setTextColor(android.graphics.Color.BLACK);
							break;
						case R.id.btn_daodian:
							activity_viewpage.setCurrentItem(2);
							image_3.setVisibility(View.VISIBLE);
							image_1.setVisibility(View.INVISIBLE);
							image_2.setVisibility(View.INVISIBLE);
							btn_dingdan
									.setTextColor(android.graphics.Color.BLACK);
							btn_fukuan
									.setTextColor(android.graphics.Color.BLACK);
							btn_daodian
									.setTextColor(0xFFEA6201);
							break;
						}
					}
				});
		// 设置滑动变换监听
		activity_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The page index comes from the order in which fragments were added to the list in
				// InitView.
				switch (arg0) {
				case 0:
					// Checking the button also fires the group listener, which asks for the page
					// already shown, so the pager does not move again.
					btn_dingdan.setChecked(true);
					image_1.setVisibility(View.VISIBLE);
					image_2.setVisibility(View.INVISIBLE);
					image_3.setVisibility(View.INVISIBLE);
					btn_dingdan.setTextColor(0xFFEA6201);
					btn_fukuan.setTextColor(android.graphics.Color.BLACK);
					btn_daodian.setTextColor(android.graphics.Color.BLACK);
					break;
				case 1:
					btn_fukuan.setChecked(true);
					image_2.setVisibility(View.VISIBLE);
					image_1.setVisibility(View.INVISIBLE);
					image_3.setVisibility(View.INVISIBLE);
					btn_dingdan.setTextColor(android.graphics.Color.BLACK);
					btn_fukuan.setTextColor(0xFFEA6201);
					btn_daodian.setTextColor(android.graphics.Color.BLACK);
					break;

				case 2:
					btn_daodian.setChecked(true);
					image_3.setVisibility(View.VISIBLE);
					image_1.setVisibility(View.INVISIBLE);
					image_2.setVisibility(View.INVISIBLE);
					btn_dingdan.setTextColor(android.graphics.Color.BLACK);
					btn_fukuan.setTextColor(android.graphics.Color.BLACK);
					btn_daodian.setTextColor(0xFFEA6201);
					break;
				}

			}

			// Scroll progress and scroll state are not needed; only the settled page matters.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void InitView() {
		btn_daodian = (MyRadioButton) findViewById(R.id.btn_daodian);
		btn_dingdan = (MyRadioButton) findViewById(R.id.btn_dingdan);
		btn_fukuan = (MyRadioButton) findViewById(R.id.btn_fukuan);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		image_3 = (ImageView) findViewById(R.id.image_3);

		activity_radiogroup = (RadioGroup) findViewById(R.id.rg_dingdan);
		activity_viewpage = (ViewPager) findViewById(R.id.pager_dingdan);
		iv_saosao = (ImageView) findViewById(R.id.iv_saosao);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);

		// ------头部右侧扫描隐藏不显示
		iv_saosao.setVisibility(View.GONE);

		// ---------头部左侧返回,点击关闭当前页面
		iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
		rl_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The order of the adds fixes each fragment's page index and must match the tab cases in
		// both listeners.
		List<Fragment> list = new ArrayList<Fragment>();
		
		  QuanBuDingDanFragmengt fragmengt2=new QuanBuDingDanFragmengt();
	      list.add(fragmengt2);
	      FuKuanFragmengt fragmengt1=new FuKuanFragmengt();
	      list.add(fragmengt1);
	      DaoDianFragmengt fragmengt4=new DaoDianFragmengt();
	      list.add(fragmengt4);
		 
		// 给viewpage加载一个适配器
		MainPagerAdapter adapter = new MainPagerAdapter(
				getSupportFragmentManager(), list);
		// Pages are supplied through the support fragment manager, which is why the activity
		// extends FragmentActivity.
		activity_viewpage.setAdapter(adapter);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		}

	}
	/*** Toast信息提示 */
	public void MyTost(String str) {
		// LENGTH_LONG keeps the message on screen for the longer of the two standard toast
		// durations.
		Toast.makeText(Manager_DingDanactivity.this, str, Toast.LENGTH_LONG)
				.show();
	}

	
}
