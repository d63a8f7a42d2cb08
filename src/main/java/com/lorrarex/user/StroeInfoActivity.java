/*
 * Shows one shop's address, holiday limit, morning and afternoon hours, name and image pager, and
 * lets the user call it, collect it or open its branch list. The data comes from whichever of four
 * HashMap extras the launching Intent carries. getData reads those extras into fields, and
 * titleView, onClick and the three AsyncTask inner classes read the same fields, so which maps are
 * non-null decides where the sid, phone and name come from. Network calls run on a background
 * thread through HttpURLConnHelper, and their results are handled on the UI thread in
 * onPostExecute.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.lorrarex.adapter.ActivityInfoTopAdapter;
import com.lorrarex.bean.GetColShop;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.Share;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**    
 *   
 * @ClassName: StroeInfoActivity   
 * @Description: TODO(商铺信息：展示该商铺信息，
 *                     以及总店/分店其他门店显示，待优化)   
 */
public class StroeInfoActivity extends Activity implements View.OnClickListener{
	private RelativeLayout activity_stroe_rl;//title分店RL
	private TextView type_textView_title_name;//title标题
	private RelativeLayout activity_title_right;//title右侧的返回按钮
	private ViewPager activity_info_viewpage;//展示门店图片
	private ImageView title_right_iv_fenxiang;//title右侧分享图标
	private ImageView activity_stroe_dianhua;//门店电话字样，点击拨打电话
	private ImageView title_right_iv_shoucang;//title收藏图标，点击收藏门店
	private TextView activity_info_tv_zongye;//门店logo的总页数(告诉用户他操作的页面是第几页)
	private TextView activity_info_tv_dangqianye;//门店logo当前页数
	private TextView activity_stroe_tv_jiejiari;//活动第三行：节假日
	private TextView activity_stroe_tv_am;//活动第三行：上午可用时间
	private TextView activity_stroe_tv_pm;//活动第四行：下午可用时间
	private TextView tv_dizhi;//门店地址
	private String param = "";//所有请求参数
	/**
	 * Shared between two steps: onClick builds the branch-list intent here, and
	 * MyfindOtherBranchShop.onPostExecute later starts whatever this field holds.
	 */
	private Intent intent;//跳转另一个展示活动页面的意图
	HashMap<String,String>hashMap;//第一类数据（门店列表）
	HashMap<String, String> mapData;//第二类数据（首页跳转）
	HashMap<String, String> hashMapData;//第三类数据（进入该门店查找其他门店有值的）
	HashMap<String, String> collectAdapterData;//第四类数据（我的 --> 收藏列表）
	private ArrayList<String>list;//全局集合，存放门店图片地址
	private LorraRexData lorraRexData;//全局数据
	private Share share;//分享
	
	/**
	 * Order matters here. initView must run before getData and titleView because both write into
	 * the views. getData must run before titleView, which reads the maps that getData assigns.
	 * lorraRexData is created first because getData builds its request from the ticket.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_newer_guide_dialog);
		if (lorraRexData == null) {
			lorraRexData =new LorraRexData(this);
		}
		MyAppLication.getInstance().addActivity(this);
		share = new Share(this);
		// Share is set up here so that the share case in onClick can call addCustomPlatforms
		// directly.
		share.configPlatforms();//配置分享平台
		share.setShareContent();//设置分享内容
		initView();//初始化
		getData();//获取数据
		titleView();//设置title字体
		setOnclickListen();
		
	}
	/**
	 * Binds every view field by id. getData, titleView and setOnclickListen all dereference these
	 * fields, so this must run first.
	 */
	public void initView(){
		activity_stroe_rl = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_stroe_rl);
		activity_title_right = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_title_right);
		activity_info_viewpage = (ViewPager) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_viewpage);
		title_right_iv_fenxiang = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.title_right_iv_fenxiang);
		activity_stroe_dianhua = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_stroe_dianhua);
		title_right_iv_shoucang = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.title_right_iv_shoucang);
		activity_info_tv_zongye = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_zongye);
		activity_info_tv_dangqianye = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_info_tv_dangqianye);
		activity_stroe_tv_jiejiari = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_stroe_tv_jiejiari);
		activity_stroe_tv_am = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_stroe_tv_am);
		activity_stroe_tv_pm = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_stroe_tv_pm);
		type_textView_title_name = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.type_textView_title_name);
		tv_dizhi = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.tv_dizhi);
	}
/**    
 *    @Title: getData
 *    @Description: TODO(获取Intent传入的四类门店数据并显示)        
*/
	public void getData() {
		// Each of the four extras is read on its own, and an absent key gives null. The null
		// checks below decide which maps fill the views, and more than one may be present.
		hashMap  = (HashMap<String, String>) getIntent()
				.getSerializableExtra("countActivity");
		mapData  = (HashMap<String, String>) getIntent()
				.getSerializableExtra("map");
		hashMapData = (HashMap<String, String>) getIntent().getSerializableExtra("hashMap");
		collectAdapterData = (HashMap<String, String>) getIntent().getSerializableExtra("collectAdapter");
		// Only this countActivity map starts the branch request and builds the image pager. The
		// other three maps only fill the text views.
		if (hashMap != null ) {
			String contactTelephone = hashMap.get("contactTelephone");
			tv_dizhi.setText(hashMap.get("shopAddress"));
			activity_stroe_tv_jiejiari.setText(hashMap.get("businesslimitdate"));//周末限
			// String concatenation turns a missing value into the text "null". For example,
			// starttimeAm "09:00" and endtimeAm "11:30" give "09:00-11:30".
			activity_stroe_tv_am.setText(hashMap.get("starttimeAm")+"-"+hashMap.get("endtimeAm"));//上午活动时间
			activity_stroe_tv_pm.setText(hashMap.get("starttimePm")+"-"+hashMap.get("endtimePm"));//下午活动时间
			Log.i("ada", "sid:"+hashMap.get("sid"));
			// This local param shadows the field of the same name. The sid comes from the
			// countActivity map and the ticket from lorraRexData.
			String param = "shop/findotherbranchshop?"+"ticket="+lorraRexData.getTicket()+"&sid="+hashMap.get("sid");
			new StroeAsyncTask().execute(param);
			
			// Holds between zero and three URLs. For example, shopImg1 "a.jpg", shopImg2 empty and
			// shopImg3 absent leave one entry, so the total-page label reads "1".
			list = new ArrayList<String>();
			//添加第一张门店图片（防止后台数据异常，判断是否为空）
			if (hashMap.get("shopImg1") != null && !"".equals(hashMap.get("shopImg1")) ) {
				list.add(hashMap.get("shopImg1"));
			}
			//添加第二张门店图片
			if (hashMap.get("shopImg2") != null && !"".equals(hashMap.get("shopImg2")) ) {
				list.add(hashMap.get("shopImg2"));
			}
			//添加第三张门店图片
			if (hashMap.get("shopImg3") != null && !"".equals(hashMap.get("shopImg3")) ) {
				list.add(hashMap.get("shopImg3"));
			}
			
			// Created empty and passed to ActivityInfoTopAdapter together with the URL list.
			ArrayList<LinearLayout> arrayList = new ArrayList<LinearLayout>();
			//放入第一页
			activity_info_tv_dangqianye.setText("1");
			//放入有多少页
			activity_info_tv_zongye.setText( list.size()+"");
			ActivityInfoTopAdapter activityInfoTopAdapter = null;
			//初始化viewpage(传入上下文，布局空间的集合，覆盖网络请求的集合)
			//1、操作界面的数据：当页数的集合arrayList
			//覆盖数据：真实的logo图片地址
			activityInfoTopAdapter = new ActivityInfoTopAdapter(this, arrayList, list);
			//填充viewpage
			activity_info_viewpage.setAdapter(activityInfoTopAdapter);
			activity_info_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					
					
					// position is zero-based, so the third page (position 2) shows "3".
					activity_info_tv_dangqianye.setText((position+1)+"");
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}else if (mapData == null && hashMapData == null && collectAdapterData == null) {
			Util.showMessage(StroeInfoActivity.this, "数据异常...");
		}
		//第二种类型
		if (mapData != null) {
			String contactTelephone = mapData.get("contactTelephone");
			tv_dizhi.setText(mapData.get("shopAddress").toString());
			activity_stroe_tv_jiejiari.setText(mapData.get("businesslimitdate").toString());
			activity_stroe_tv_am.setText(mapData.get("starttimeAm")+"-"+mapData.get("endtimeAm"));//上午活动时间
			activity_stroe_tv_pm.setText(mapData.get("starttimePm")+"-"+mapData.get("endtimePm"));//下午活动时间
		}
		//第三种类型
		if (hashMapData != null) {
			Log.i("hashmap2", hashMapData.toString());
			String contactTelephone = hashMapData.get("contactTelephone");
			tv_dizhi.setText(hashMapData.get("shopAddress").toString());
			activity_stroe_tv_jiejiari.setText(hashMapData.get("businesslimitdate").toString());//周末限
			activity_stroe_tv_am.setText(hashMapData.get("starttimeAm")+"-"+hashMapData.get("endtimeAm"));//上午活动时间
			activity_stroe_tv_pm.setText(hashMapData.get("starttimePm")+"-"+hashMapData.get("endtimePm"));//下午活动时间
		}
		//第四种类型
		if (collectAdapterData != null) {
			Log.i("hashmap3", collectAdapterData.toString());
			String contactTelephone = collectAdapterData.get("contactTelephone");
			tv_dizhi.setText(collectAdapterData.get("shopAddress").toString());
			activity_stroe_tv_jiejiari.setText(collectAdapterData.get("businesslimitdate").toString());//周末限
			activity_stroe_tv_am.setText(collectAdapterData.get("starttimeAm")+"-"+collectAdapterData.get("endtimeAm"));//上午活动时间
			activity_stroe_tv_pm.setText(collectAdapterData.get("starttimePm")+"-"+collectAdapterData.get("endtimePm"));//下午活动时间
		}
	}
	/**
	 * All five views route to this activity's onClick, which dispatches on the view id.
	 */
	public void setOnclickListen(){
		title_right_iv_fenxiang.setOnClickListener(this);
		activity_stroe_rl.setOnClickListener(this);
		activity_stroe_dianhua.setOnClickListener(this);
		activity_title_right.setOnClickListener(this);
		title_right_iv_shoucang.setOnClickListener(this);
	}
	/**
	 * Hides the share icon and shows the collect icon. The countActivity map stores the name under
	 * "shopname" and the other three under "shopName". When several maps are present, the last
	 * non-null one sets the title.
	 */
	public void titleView(){
		title_right_iv_fenxiang.setVisibility(View.GONE);//隐藏分享图标
		title_right_iv_shoucang.setVisibility(View.VISIBLE);//显示收藏图标
		if (hashMap != null) {
			type_textView_title_name.setText(hashMap.get("shopname"));//商铺名字
		}
		if (mapData != null) {
			type_textView_title_name.setText(mapData.get("shopName").toString());//商铺名字
		}
		if (hashMapData != null) {
			type_textView_title_name.setText(hashMapData.get("shopName").toString());//商铺名字
		}
		if (collectAdapterData != null) {
			type_textView_title_name.setText(collectAdapterData.get("shopName").toString());//商铺名字
		}
	}

	/**
	 * In each case that reads a map, the if/else-if chain uses the first non-null map in the order
	 * countActivity, map, hashMap, collectAdapter. This differs from getData, where the last one
	 * wins.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.zaodaoshiquyonghu.R.id.title_right_iv_fenxiang://分享
			share.addCustomPlatforms();
			break;
		// The branch list opens only after a request confirms that other branches exist. The
		// intent is prepared here, and MyfindOtherBranchShop starts it when data is non-empty.
		case com.example.zaodaoshiquyonghu.R.id.activity_stroe_rl://查找分店：获取当前商铺的分店
			//跳转另一个页面，显示其他分店，并且允许在查找到的门店分店跳转进该分店
			intent = new Intent(this, StroeListActivity.class);
			if (hashMap != null) {
				intent.putExtra("sid", hashMap.get("sid"));
				param = "shop/findotherbranchshop?"+"sid="+hashMap.get("sid")+"&ticket="+lorraRexData.getTicket();
			}else if (mapData != null) {
				intent.putExtra("sid", mapData.get("sid"));
				param = "shop/findotherbranchshop?"+"sid="+mapData.get("sid")+"&ticket="+lorraRexData.getTicket();
			}else if (hashMapData != null) {
				intent.putExtra("sid", hashMapData.get("sid"));
				param = "shop/findotherbranchshop?"+"sid="+hashMapData.get("sid")+"&ticket="+lorraRexData.getTicket();
			}else if (collectAdapterData != null) {
				intent.putExtra("sid", collectAdapterData.get("sid"));
				param = "shop/findotherbranchshop?"+"sid="+collectAdapterData.get("sid")+"&ticket="+lorraRexData.getTicket();
			}
			MyfindOtherBranchShop myfindOtherBranchShop = new MyfindOtherBranchShop();
			myfindOtherBranchShop.execute(param);//查找当前商铺的门店
			break;
		// ACTION_CALL places the call directly instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		case com.example.zaodaoshiquyonghu.R.id.activity_stroe_dianhua://电话号码
			if (hashMap != null) {
				intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+hashMap.get("contactTelephone")));
				startActivity(intent);
			}else if (mapData != null) {
				intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mapData.get("contactTelephone")));
				startActivity(intent);
			}else if (hashMapData != null) {
				intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+hashMapData.get("contactTelephone")));
				startActivity(intent);
			}else if (collectAdapterData != null) {
				intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+collectAdapterData.get("contactTelephone")));
				startActivity(intent);
			}
			break;
		// Sends the collect request for the chosen sid, and ShouCangTask updates the icon from the
		// reply.
		case com.example.zaodaoshiquyonghu.R.id.title_right_iv_shoucang://收藏
			if (hashMap != null) {
				String param = "shopinfo/collectshop?"+"ticket="+lorraRexData.getTicket()+"&sid="+hashMap.get("sid");
				ShouCangTask shouCangTask = new ShouCangTask();//发送网络请求
				shouCangTask.execute(param);
			}else if (mapData != null) {
				ShouCangTask shouCangTask = new ShouCangTask();
				String param = "shopinfo/collectshop?"+"ticket="+lorraRexData.getTicket()+"&sid="+mapData.get("sid");
				shouCangTask.execute(param);
			}else if (hashMapData != null) {
				String param = "shopinfo/collectshop?"+"ticket="+lorraRexData.getTicket()+"&sid="+hashMapData.get("sid");
				ShouCangTask shouCangTask = new ShouCangTask();
				shouCangTask.execute(param);
			}else if (collectAdapterData != null) {
				String param = "shopinfo/collectshop?"+"ticket="+lorraRexData.getTicket()+"&sid="+collectAdapterData.get("sid");
				ShouCangTask shouCangTask = new ShouCangTask();
				shouCangTask.execute(param);
			}
			break;
		case com.example.zaodaoshiquyonghu.R.id.activity_title_right://返回
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**    
	 * @ClassName: StroeAsyncTask   
	 * @Description: TODO(请求当前商铺的其他分店)   
	 */
	class StroeAsyncTask extends AsyncTask<String, Void, String>{

		/**
		 * Fetches the request string passed to execute on a worker thread. onPostExecute adds
		 * nothing beyond the superclass call.
		 */
		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	/**    
	 * @ClassName: ShouCangTask   
	 * @Description: TODO(收藏门店)
	 */
	class ShouCangTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//Gson实例:解析网络请求返回的json数据
			Gson gson = new Gson();
			// Gson returns null for a null input string, which the check below guards against.
			// Malformed JSON throws JsonSyntaxException instead.
			GetColShop attentionShop = gson.fromJson(result, GetColShop.class);
			//校验解析的数据
			if (attentionShop != null && !"".equals(attentionShop.toString())) {
				//校验请求返回的提示信息
				if ("店铺收藏成功".equals(attentionShop.getMsg())) {
					//当加入关注的门店时，将收藏图标更改为已收藏
					title_right_iv_shoucang.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_search_space_horizontal);
				}else {
					// Any msg other than the success text, including an error message, sets the
					// not-collected icon.
					title_right_iv_shoucang.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_search_space);
				}
			}
		}
	}
	/**    
	 *   
	 * @ClassName: MyfindOtherBranchShop   
	 * @Description: TODO(查找所有门店)   
	 */
	class MyfindOtherBranchShop extends AsyncTask<String, Void, String>{
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result means the request returned nothing, so the user sees a message and no
			// navigation happens.
			if (result != null ) {
				String firstKeyNames[]={"status", "msg", "data"};
				// JsonHelper pulls out the top-level keys status, msg and data. Only data decides
				// the outcome.
				Map<String, Object> jsonStringToMap = JsonHelper.jsonStringToMap(result, firstKeyNames, "");
				// The branch list opens only when data is present and not the empty string.
				// Otherwise the user is told that there are no other branches.
				if (jsonStringToMap.get("data") != null && !"".equals(jsonStringToMap.get("data"))) {
					//有分店时跳转分店列表
					startActivity(intent);
				}else {
					Util.showMessage(StroeInfoActivity.this, "暂无其余分店");
				}
			}else {
				Util.showMessage(StroeInfoActivity.this, "数据异常");
			}
			
			
		}
		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
		
	}
}
