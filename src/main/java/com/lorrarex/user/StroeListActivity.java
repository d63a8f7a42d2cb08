/*
 * Lists the other branches of the shop whose sid arrives as an Intent extra. onCreate builds a
 * findotherbranchshop request from that sid and the LorraRexData ticket, and MyfindOtherBranchShop
 * fetches it on a background thread. On return, GsonUtil parses the JSON into
 * GetNearbyActivityBean, and setData hands its Data list to StroeListActivityAdapter. Tapping the
 * title's left area finishes the activity.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.adapter.StroeListActivityAdapter;
import com.lorrarex.bean.ActivityList;
import com.lorrarex.bean.CountActivity;
import com.lorrarex.bean.Data;
import com.lorrarex.bean.FindOtherBranchShop;
import com.lorrarex.bean.GetNearbyActivityBean;
import com.lorrarex.util.GsonUtil;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;

import java.util.ArrayList;
import java.util.HashMap;

public class StroeListActivity extends Activity {
	private ListView listView;
	private StroeListActivityAdapter stroeListActivityAdapter;
	private GetNearbyActivityBean getNearbyActivityBean;
	private LorraRexData lorraRexData;
	private RelativeLayout activity_title_left;
	private FindOtherBranchShop findOtherBranchShop;
	/**
	 * lorraRexData must exist before getData, which reads its ticket. The list is filled by setData
	 * once the branches arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stroe);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		initView();//初始化控件
		getData();//获取数据
		titleClick();//title点击事件
	}
	/**    
	 *    @Title: initView
	 *    @Description: TODO(初始化控件)        
	*/
	public void initView(){
		listView = (ListView) findViewById(R.id.activity_stroe_lv);
		activity_title_left = (RelativeLayout) findViewById(R.id.activity_title_left);
	}
	/**    
	 *    @Title: getData
	 *    @Description: TODO(获取Intent数据并请求分店)        
	*/
	public void getData() {
		// Set by StroeInfoActivity before it starts this screen. If the extra is missing, the
		// query contains "sid=null".
		String sid = getIntent().getStringExtra("sid");
		String ticket = lorraRexData.getTicket();
		String param = "shop/findotherbranchshop?"+"sid="+sid+"&ticket="+ticket;
		MyfindOtherBranchShop myfindOtherBranchShop = new MyfindOtherBranchShop();
		myfindOtherBranchShop.execute(param);
	}
	/**
	 * Builds a new adapter for each call, with one row per Data entry.
	 */
	public void setData(ArrayList<Data> data){
		listView = (ListView) findViewById(R.id.activity_stroe_lv);
		stroeListActivityAdapter = new StroeListActivityAdapter(this, data);
		listView.setAdapter(stroeListActivityAdapter);
	}
	public void titleClick(){
		activity_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	class MyfindOtherBranchShop extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Parsed on the UI thread after the request finishes. The bean and its data list must
			// not be null, because both are dereferenced below.
			GetNearbyActivityBean getNearbyActivityBean = GsonUtil.getInstance().json2Bean(result, GetNearbyActivityBean.class);
			Log.i("ada", "商铺"+getNearbyActivityBean.toString());
			
			ArrayList<Data> data = getNearbyActivityBean.getData();
			HashMap<String, String> hashMap = new HashMap<>();
			//属于有几个活动，就产生几个item数据...
			ArrayList<Object> findAdapteList  = new ArrayList<>();
			// Expands each shop into one CountActivity per activity. For example, a shop with 2
			// activities and another with 3 give 5 entries, each carrying its shop's info and
			// distance.
			for (Data shopData : data) {
				//获取Activitylist所有对象
				ArrayList<ActivityList> activityLists = shopData.getActivityList();
				//遍历该门店的所有活动
				for (ActivityList activityItem : activityLists) {
					//将门店信息和附近信息再次封装一个实体类
					CountActivity countActivity = new CountActivity();
					//将总对象的门店信息封装到自己的实体类（一个活动一个门店对象）
					countActivity.setShop(shopData.getShop());
					countActivity.setDis(shopData.getDis());
					countActivity.setActivityList(activityItem);
					//将自己的实体类添加在一个全局的集合
					findAdapteList.add(countActivity);
					
				}
				
			}
			// The list adapter receives the per-shop Data list, not the expanded per-activity
			// entries.
			setData(data);//设置列表适配器
		}
		
	}
	
	
}
