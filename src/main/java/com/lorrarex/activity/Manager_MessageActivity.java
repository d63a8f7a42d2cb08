/*
 * Shows two message pages in a ViewPager, with a RadioGroup of two tabs above them kept in step in
 * both directions. onCreate registers the activity with MyAppLication, builds the views and the
 * pager adapter in InitView, and then attaches the listeners in initData. Picking a tab turns the
 * pager, and swiping a page checks its tab. Either way the selected tab gets an orange text colour
 * and a visible underline image, and the other tab turns black with its image hidden.
 */
package com.lorrarex.activity;

import android.graphics.Color;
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
import com.lorrarex.fragment.messagefragmengt.ShangHuMessageFragmengt;
import com.lorrarex.fragment.messagefragmengt.XiTongMessageFragmengt;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.MyRadioButton;

import java.util.ArrayList;
import java.util.List;

public class Manager_MessageActivity extends FragmentActivity implements View.OnClickListener{

	private ImageView iv_saosao;
	private RelativeLayout rl_left;
	private RadioGroup activity_radiogroup;
	private ViewPager activity_viewpage;
	private MyRadioButton btn_xitong;
	private ImageView image_1;
	private MyRadioButton btn_shanghu;
	private ImageView image_3;
	private LorraRexData lorraRexData;
	private ImageView iv_left_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_iten_message_chaxun);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		// InitView must run first: setViewListener uses the RadioGroup, ViewPager, buttons and
		// images that InitView assigns, and would throw a NullPointerException on unassigned
		// fields.
		InitView();
		initData();
	}

	private void initData() {
		// Both listeners are attached whether or not a connection exists, so tabs and pages stay
		// in step once it comes back; offline a message says so.
		setViewListener();
		if(!NetworkMyHelper.isNetworkConnected(this)){
			Util.showMessage(this, "网络异常");
		}
		
	}
	private void setViewListener() {
		activity_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb=(RadioButton) findViewById(checkedId);
				// The two listeners call into each other, but the loop stops. setCurrentItem fires
				// onPageSelected, which calls setChecked(true) on a button that is already checked
				// and so changes nothing. A swipe checks the tab, which calls setCurrentItem with
				// the page that is already showing.
				switch (checkedId) {
				case R.id.btn_xitong:
					activity_viewpage.setCurrentItem(0);
					image_1.setVisibility(View.VISIBLE);
					image_3.setVisibility(View.INVISIBLE);
					// 0xffEA6201 is an ARGB int with full alpha, and it marks the selected tab.
					// The other tab is set to opaque black, so exactly one tab is highlighted.
					btn_xitong.setTextColor(0xffEA6201);
					btn_shanghu.setTextColor(Color.parseColor("#000000"));
					break;
				case R.id.btn_shanghu:
					activity_viewpage.setCurrentItem(1);
					image_3.setVisibility(View.VISIBLE);
					image_1.setVisibility(View.INVISIBLE);
					btn_xitong.setTextColor(Color.parseColor("#000000"));
					btn_shanghu.setTextColor(0xffEA6201);
					break;
				default:
					break;	
				}
				
			}
		});
		activity_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			@Override
			public void onPageSelected(int arg0) {
				// Page index 0 is the first fragment added in InitView and matches btn_xitong, and
				// index 1 matches btn_shanghu. Any other index falls to default and changes
				// nothing.
				switch (arg0) {
				case 0:
					btn_xitong.setChecked(true);
					image_1.setVisibility(View.VISIBLE);
					image_3.setVisibility(View.INVISIBLE);
					btn_xitong.setTextColor(0xffEA6201);
					btn_shanghu.setTextColor(Color.parseColor("#000000"));
					break;
				case 1:
					btn_shanghu.setChecked(true);
					image_3.setVisibility(View.VISIBLE);
					image_1.setVisibility(View.INVISIBLE);
					btn_xitong.setTextColor(Color.parseColor("#000000"));
					btn_shanghu.setTextColor(0xffEA6201);
					break;
				default:
					break;
				}
				
			}				
			// These two callbacks have empty bodies because the interface requires them and only
			// page selection matters here.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}

	private void InitView() {
		iv_saosao = (ImageView) findViewById(R.id.iv_saosao);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);
		// The iv_saosao image is removed from layout (GONE) on this screen.
		iv_saosao.setVisibility(View.GONE);
		btn_xitong=(MyRadioButton) findViewById(R.id.btn_xitong);
		btn_shanghu=(MyRadioButton) findViewById(R.id.btn_shanghu);
		image_1=(ImageView) findViewById(R.id.image_1);
		image_3=(ImageView) findViewById(R.id.image_3);
		activity_radiogroup=(RadioGroup) findViewById(R.id.rg_message);
		activity_viewpage=(ViewPager) findViewById(R.id.pager_message);
		iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
		// Tapping the left header area closes this screen.
		rl_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Manager_MessageActivity.this.finish();
				
			}
		});
		
	    // The order of this list sets the page indices that both listeners switch on: 0 for
	    // XiTongMessageFragmengt and 1 for ShangHuMessageFragmengt.
	    List<Fragment> list = new ArrayList<Fragment>();
		list.add(new XiTongMessageFragmengt());
		list.add(new ShangHuMessageFragmengt());
		MainPagerAdapter main = new MainPagerAdapter(getSupportFragmentManager(), list);
		activity_viewpage.setAdapter(main);
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Shows the given text in a long-duration toast.
	 */
	public void MyTost(String tosts){
		Toast.makeText(this, tosts, Toast.LENGTH_LONG).show();
	}
   
}
