/*
 * Shows the signed-in user's profile page: the fragment inflates its layout, looks up its views,
 * fetches the profile over the network and attaches click handlers that open other screens.
 * FragmentMeAsyncTask downloads the path built from the stored ticket on a background thread. Back
 * on the UI thread it parses a status/msg/data JSON reply and fills in the name, grade, score,
 * avatar and a label grid. The fetch starts from onCreateView and again from setUserVisibleHint
 * whenever the fragment becomes visible after its view exists. Most handlers first check the login
 * state and otherwise show a message.
 */
package com.lorrarex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.activity.CollectActivity;
import com.lorrarex.activity.EnterActivity;
import com.lorrarex.activity.InformationActivity;
import com.lorrarex.activity.Manager_DingDanactivity;
import com.lorrarex.activity.Manager_KaBaoActivity;
import com.lorrarex.activity.Manager_MessageActivity;
import com.lorrarex.activity.ProgressBarActivity;
import com.lorrarex.activity.VipIntegralActivity;
import com.lorrarex.adapter.MeGridViewAdapter;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.tabactivity.ActivityTabActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.CircularImage;
import com.lorrarex.view.MyGridView;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class MainFragmentMe extends Fragment{
	private View view;
	private TextView tv_yonghuming,tv_vip_grade,tv_vip_integral;
	private RelativeLayout rl_evaluate,rl_shoucang,rl_wodedingdan,rl_kabao,rl_tuijian,rl_ruzhushiqu,rl_jianyifankui,img_geren;
	private CircularImage fragement_head_img;
	private LinearLayout ll_gridview_information;
	private MyGridView gridview_information;
	private List<Map<String,Object>> tab_List;
	private ImageView title_right;
	private LorraRexData lorraRexData;
    private MeGridViewAdapter adapter;
    private Random random;
    /**
     * Holds the avatar URL from the last successful response and stays null until then. The avatar
     * click handler reads it to decide whether to pass the "urls" extra.
     */
    String url_images=null;
    /**
     * The request path is passed as the task's only argument, and doInBackground reads just
     * params[0].
     */
    private String params ="";
    private String param ="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.main_fragment_me, container, false);
		lorraRexData=new LorraRexData(getActivity());
    	if(lorraRexData==null)lorraRexData=new LorraRexData(getActivity().getApplicationContext());

		random = new Random();
		// The request path is built here from the stored ticket, and again each time the fragment
		// becomes visible, so a later login or account switch is fetched.
		params="user/queryuser/" + lorraRexData.getTicket();
		
		// initView must run before initData, because initData calls setViewListener, which
		// dereferences the view fields that initView assigns.
		initView(view);
		initData();
		titleClick(view);
		return view;
	}
	private void titleClick(View titlelayout){
		
	}
	/**
	 * Checks connectivity before the first fetch. When offline it shows a network error message
	 * instead of fetching. The listeners are attached either way.
	 */
	private void initData(){
		// 网络判断
		
		if(NetworkMyHelper.isNetworkConnected(getActivity())){
			// A new task instance is created for every fetch, since an AsyncTask can be executed
			// only once.
			new FragmentMeAsyncTask(getActivity()).execute(params);
			
		}else{
			Util.showMessage(getActivity(), "网络异常");
		}
		// Listeners are attached even when offline, so navigation still works without profile
		// data.
		setViewListener();
	}
	/**
	 * Refetches the profile each time the fragment becomes visible with its view, in addition to
	 * the fetch that initData starts.
	 */
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
           super.setUserVisibleHint(isVisibleToUser);
            // The view check skips hints that arrive before onCreateView, whose own fetch covers
            // that case. The activity check skips a detached fragment.
            if (isVisibleToUser && view != null && getActivity() != null) {
        	       if(NetworkMyHelper.isNetworkConnected(getActivity())){
                	   // The path is rebuilt from the ticket stored at this moment, not the one
                	   // read in onCreateView.
                	   params="user/queryuser/" + lorraRexData.getTicket();
                	   new FragmentMeAsyncTask(getActivity()).execute(params);
       			
        	       }else{
        		       Util.showMessage(getActivity(), "网络异常");
        	       }
            }
    }
	
	private void initView(View view ){
		ll_gridview_information = (LinearLayout) view.findViewById(R.id.ll_gridview_information);
		gridview_information = (MyGridView) view.findViewById(R.id.gridview_information);
		// Grid items are disabled. Taps on the label area are handled by the container's click
		// listener in setViewListener.
		gridview_information.setEnabled(false);
		tv_yonghuming= (TextView) view.findViewById(R.id.tv_yonghuming);
		tv_vip_grade= (TextView) view.findViewById(R.id.tv_vip_grade);
		tv_vip_integral= (TextView) view.findViewById(R.id.tv_vip_integral);
		
		fragement_head_img = (CircularImage) view.findViewById(R.id.fragement_head_img);
		img_geren = (RelativeLayout) view.findViewById(R.id.img_geren);
		rl_evaluate = (RelativeLayout) view.findViewById(R.id.rl_evaluate);
		rl_shoucang = (RelativeLayout) view.findViewById(R.id.rl_shoucang);
		rl_wodedingdan = (RelativeLayout) view.findViewById(R.id.rl_wodedingdan);
		rl_kabao = (RelativeLayout) view.findViewById(R.id.rl_kabao);
		rl_tuijian = (RelativeLayout) view.findViewById(R.id.rl_tuijian);
		rl_ruzhushiqu = (RelativeLayout) view.findViewById(R.id.rl_ruzhushiqu);
	}
	private void setViewListener() {

		// This handler, unlike most below, opens its screen without checking the login state.
		ll_gridview_information.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActivityTabActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 点击放大头像
		 */
		fragement_head_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent(getActivity(), ProgressBarActivity.class);
					// The null test comes first so equals is never called on null. Without a URL,
					// ProgressBarActivity is started with no extra.
					if(url_images!=null && !url_images.equals("")){
						intent.putExtra("urls", url_images);
						startActivity(intent);
					}else{
						startActivity(intent);
					}
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		/**
		 * 跳到积分页面
		 */
		tv_vip_integral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent(getActivity(),VipIntegralActivity.class);
					startActivity(intent);
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		img_geren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent();
					intent.setClass(getActivity(), InformationActivity.class);
					startActivity(intent);
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		/**
		 * 查看我的评价列表
		 */
		rl_evaluate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only shows a message and opens no screen.
				Util.showMessage(getActivity(), "模块正在建设中,小主人不要心急哦!");
			}
		});
		/**
		 * 查看我的收藏
		 */
		rl_shoucang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent();
					intent.setClass(getActivity(), CollectActivity.class);
					startActivity(intent);
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		/**
		 * 查看我的订单
		 */
		rl_wodedingdan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent();
					intent.setClass(getActivity(), Manager_DingDanactivity.class);
					startActivity(intent);
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		/**
		 * 查看我的卡包列表
		 */
		rl_kabao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent();
					intent.setClass(getActivity(), Manager_KaBaoActivity.class);
					startActivity(intent);
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		/**
		 * 查看推荐的列表
		 */
		rl_tuijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent();
					intent.setClass(getActivity(), Manager_MessageActivity.class);
					startActivity(intent);
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		/**
		 * 入驻页面
		 */
		rl_ruzhushiqu.setOnClickListener(new View.OnClickListener() {
			int r;
			@Override
			public void onClick(View v) {
				if(lorraRexData.getLoginState()){
					Intent intent = new Intent();
					intent.setClass(getActivity(), EnterActivity.class);
					startActivity(intent);
				}else{
					Util.showMessage(getActivity(), "尚未登录请登录");
				}
			}
		});
		
	}
	/**
	 * An inner class, so onPostExecute writes the fragment's fields and views directly. A null
	 * result leaves every view unchanged.
	 */
	class FragmentMeAsyncTask extends AsyncTask<String,Void,String>{
		private Context context;
		private ImgLoad load;
		public FragmentMeAsyncTask(Context context) {
			this.context=context;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Concatenating with "" makes a null result log as "null" instead of failing.
			Log.i("result====", result+"");
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(
						result, firstKeyNames, null);
				// Only a status of "200" updates the screen. Any other status keeps the values
				// from the previous response.
				if(map.size()>0 && map!=null&&"200".equals(map.get("status").toString())){
					
					String[] twoKeyNames  = {"nickname","userImg","score","grade","gender","userlabels"};
					// The "data" value is itself parsed as a JSON object, with the profile keys
					// listed above.
					Map<String, Object> twomap =  JsonHelper.jsonStringToMap(map.get("data").toString(),twoKeyNames,null);
					String nickname = twomap.get("nickname").toString();
					String gender = twomap.get("gender").toString();
					url_images = twomap.get("userImg").toString();
					//图片处理流程
					load = ImgLoad.getInstance();
					// An empty URL shows a placeholder drawable instead of starting a download.
					if(url_images==null || url_images.equals("")){
						//暂时为空
						fragement_head_img.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
					}else{
						// The URL is recorded as the view's tag, then queued for this view and the
						// load started.
						fragement_head_img.setTag(url_images);
						load.addTask(url_images, fragement_head_img);
						load.doTask();
					}
					/**	
					 * 昵称
					 */
					if(twomap.get("nickname") == null || twomap.get("nickname").toString().equals("")){
						tv_yonghuming.setText("");
					}else{
						tv_yonghuming.setText(twomap.get("nickname").toString());
					}
					/**
					 * 等级
					 */
					if(twomap.get("grade") == null || twomap.get("grade").toString().equals("")){
						tv_vip_grade.setText("");
					}else{
						tv_vip_grade.setText("等级: "+twomap.get("grade").toString());
					}
					/**
					 * 积分
					 */
					if(twomap.get("score") == null || twomap.get("score").toString().equals("")){
						tv_vip_integral.setText("");
					}else{
						tv_vip_integral.setText("积分: "+twomap.get("score").toString());
					}
					/**
					 * 标签
					 */
					if(twomap.size()>0){
						String[] threeKeyName  = {"ulid","ulname","ulclass","ulclassname","status"};
						tab_List = JsonHelper.jsonStringToList(twomap.get("userlabels").toString(), threeKeyName, null);
						Log.i("tab_List===========", tab_List.toString()+"");
						if(tab_List.size()>0){
							adapter = new MeGridViewAdapter(context, tab_List);
							gridview_information.setAdapter(adapter);
							// The adapter is freshly attached, so this refresh just redraws the
							// grid with tab_List.
							adapter.notifyDataSetChanged();
							ll_gridview_information.setVisibility(View.VISIBLE);
						}else{
							// With no labels the whole grid container is hidden, until a later
							// response carries labels.
							ll_gridview_information.setVisibility(View.GONE);
						}
					}
				}
			}
		
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and returns the raw response body, which the framework hands
			// to onPostExecute.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
	}
	
	/**
	 * Wraps the same kind of request in a progress dialog: it is shown before the background load
	 * and dismissed when the result arrives.
	 */
	class FragmentQueryScoreAsyncTask extends AsyncTask<String,Void,String>{
		private Context context;
		private ProgressDialog progressDialog;
		public FragmentQueryScoreAsyncTask(Context context) {
			this.context=context;
			// The dialog is built in the constructor so that onPreExecute, on the UI thread, only
			// has to show it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("请稍等..........");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first, so it closes even when the result is null or the
			// status is not "200".
			progressDialog.dismiss();
			super.onPostExecute(result);
			Log.i("result1111111111====", result+"");
			if (result != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> map = JsonHelper.jsonStringToMap(
						result, firstKeyNames, null);
				if(map.size()>0 && map!=null&&"200".equals(map.get("status").toString())){
					/**
					 * 状态确定正确
					 */
					
				}
			}
		
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Uses the same loader as the profile task and returns its string unchanged.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
	}
	
}
