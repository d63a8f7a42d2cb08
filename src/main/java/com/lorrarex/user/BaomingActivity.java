/*
 * Lets a user set a headcount, pick a coupon and pay a registration fee through Alipay. onCreate
 * reads the deal data from the launching intent, binds the views, marks no coupon as chosen and
 * registers click handlers, in that order because the later steps use fields the first one fills.
 * Three panels share one screen: the summary, the headcount input and the coupon list. Clicks and
 * the back key switch between them and recompute the totals shown as text. The pay button posts an
 * order request, and CreateOrderAsyncTask parses the reply and, on status 200, hands the order id
 * and payable amount to Alipay.
 */
package com.lorrarex.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.Alipay;
import com.baidu.navisdk.R;
import com.lorrarex.activity.AliPayActivity;
import com.lorrarex.bean.AliPayBeen;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动报名，支付宝支付
 */
public class BaomingActivity extends Activity implements View.OnClickListener {
	/**
	 * Supplies the login ticket and login state; the ticket is checked before an order is sent and
	 * is sent with it.
	 */
	private LorraRexData lorraRexData;
	/**
	 * Summary row that opens the headcount panel.
	 */
	private RelativeLayout activity_activity_baoming_rl;
	/**
	 * The coupon row is hidden when the intent's isUseCard value is null or empty; the headcount
	 * panel's visibility is one of the flags that decide which panel is showing.
	 */
	private RelativeLayout activity_activity_youhuiquan_rl,activity_rl_baomingrenshu;
	private Button activity_activity_baoming_btn;
	/**
	 * Summary panel and coupon-list panel; together their visibility decides whether back or the
	 * title button leaves the screen or confirms the headcount.
	 */
	private LinearLayout activity_baoming_ll, activity_baoming_ll_youhuiquan;
	/** 头部 */
	private RelativeLayout activity_title_left;
	/**
	 * These summary texts double as state: the count, the per-person fee in the form X元/人, the
	 * coupon label, the total and the payable amount are parsed back out of the strings whenever
	 * totals are recomputed.
	 */
	private TextView activity_activity_info_number;
	private TextView activity_activity_info_baomingfei;
	private TextView activity_activity_info_youhuiquan;
	private TextView activity_activity_info_baomingfei_heji;
	private TextView activity_activity_info_yingfubaomingfei;
	/**
	 * Headcount input; its text is parsed with Integer.parseInt, so it must hold a whole number.
	 */
	private EditText activity_et_baomingrenshu;
	/**
	 * Coupon rows for the 10元 coupon, the 20元 coupon and no coupon, in that order.
	 */
	private RelativeLayout activity_activity_baoming_rl_youhuiquan_1;
	private RelativeLayout activity_activity_baoming_rl_youhuiquan_2;
	private RelativeLayout activity_activity_baoming_rl_youhuiquan_3;
	/**
	 * 对勾
	 */
	private ImageView activity_iv_youhuiquan_1;
	/**
	 * Checkmarks for the coupon rows; exactly one is visible after getData and after each coupon
	 * click.
	 */
	private ImageView activity_iv_youhuiquan_2;
	private ImageView activity_iv_youhuiquan_no;
	/**
	 * Payable amount from the last headcount confirmed with the title button, clamped at 0; the
	 * back-key path updates only the text.
	 */
	private int money;
	// 支付宝信息传递类
	private AliPayBeen been;
	// 支付宝支付
	private Alipay alipay;
	/**
	 * 保存，返回
	 */
	private TextView baoming_title_baocun;
	/**
	 * 保存报名信息
	 */
	private HashMap<String, String> map;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.nsdk_layout_common_dialog);
			MyAppLication.getInstance().addActivity(this);
			lorraRexData = new LorraRexData(this);
			been = new AliPayBeen();
			initView();
			getData();
			setOnclickListener();
		
	}
			
	public void initView() {
				
		// The "Alipay" extra is required, since every map.get below dereferences it. Keys read:
		// isUseCard, feeSeatnumber, activity.activityid, shop.sid, totalFee.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("Alipay");

		activity_baoming_ll = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_baoming_ll);
		activity_baoming_ll_youhuiquan = (LinearLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_baoming_ll_youhuiquan);
		activity_title_left = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_title_left);
		activity_rl_baomingrenshu = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_rl_baomingrenshu);
		
		activity_activity_youhuiquan_rl = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_youhuiquan_rl);
		activity_activity_baoming_rl = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl);
		activity_activity_baoming_rl_youhuiquan_1 = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl_youhuiquan_1);
		activity_activity_baoming_rl_youhuiquan_2 = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl_youhuiquan_2);
		activity_activity_baoming_rl_youhuiquan_3 = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl_youhuiquan_3);

		// Coupon choice is offered only when the deal carries a non-empty isUseCard value.
		if(map.get("isUseCard") == null || "".equals(map.get("isUseCard"))){
			activity_activity_youhuiquan_rl.setVisibility(View.GONE);			
		}else{
			activity_activity_youhuiquan_rl.setVisibility(View.VISIBLE);
		}
		activity_iv_youhuiquan_1 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_iv_youhuiquan_1);
		activity_iv_youhuiquan_2 = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_iv_youhuiquan_2);
		activity_iv_youhuiquan_no = (ImageView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_iv_youhuiquan_no);


		activity_activity_info_number = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_info_number);
		activity_activity_info_baomingfei = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_info_baomingfei);
		activity_activity_info_youhuiquan = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_info_youhuiquan);
		activity_activity_info_baomingfei_heji = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_info_baomingfei_heji);
		activity_activity_info_yingfubaomingfei = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_info_yingfubaomingfei);
		activity_et_baomingrenshu = (EditText) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_et_baomingrenshu);

		
		// All three amounts start at one person's fee. With a feeSeatnumber of 50 they read 50元/人,
		// 50元 and 50元, and the first form is later parsed by dropping its last three characters.
		activity_activity_info_baomingfei.setText(map.get("feeSeatnumber")+"元/人");
		activity_activity_info_baomingfei_heji.setText(map.get("feeSeatnumber")+"元");
		activity_activity_info_yingfubaomingfei.setText(map.get("feeSeatnumber")+"元");
		
		activity_activity_baoming_btn = (Button) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_btn);
	}
 
	/**
	 * Resets the checkmarks so only the no-coupon mark shows before any coupon is picked.
	 */
	public void getData() {
		
		activity_iv_youhuiquan_1.setVisibility(View.GONE);
		activity_iv_youhuiquan_2.setVisibility(View.GONE);
		activity_iv_youhuiquan_no.setVisibility(View.VISIBLE);

	}
 
	/**
	 * Routes every clickable row and the pay button to onClick, which tells them apart by view id.
	 */
	public void setOnclickListener() {
		activity_title_left.setOnClickListener(this);
		activity_activity_baoming_rl.setOnClickListener(this);
		activity_activity_youhuiquan_rl.setOnClickListener(this);
		activity_activity_baoming_btn.setOnClickListener(this);
		activity_rl_baomingrenshu.setOnClickListener(this);

		activity_activity_baoming_rl_youhuiquan_1.setOnClickListener(this);
		activity_activity_baoming_rl_youhuiquan_2.setOnClickListener(this);
		activity_activity_baoming_rl_youhuiquan_3.setOnClickListener(this);
	}
	
	/**
	 * The panel cases only change visibility, while the coupon cases also rewrite the coupon label
	 * that later total calculations parse.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl:
			/**
			 * 进入报名人数 选择
			 */
			activity_baoming_ll.setVisibility(View.GONE);
			activity_rl_baomingrenshu.setVisibility(View.VISIBLE);
			activity_baoming_ll_youhuiquan.setVisibility(View.GONE);
			break;
		
		case com.example.zaodaoshiquyonghu.R.id.activity_activity_youhuiquan_rl:			
			/**
			 * 进入优惠券 选择
			 */
			if(lorraRexData.getLoginState() == false){
				// The coupon panel opens only for a logged-in user; otherwise a prompt is shown
				// and the current panel stays.
				Util.showMessage(BaomingActivity.this, "未登录，请先登录");
			}else{
				activity_baoming_ll.setVisibility(View.GONE);
				activity_baoming_ll_youhuiquan.setVisibility(View.VISIBLE);
			}
			break;
			
		// Picking a coupon changes only the label and checkmarks; the totals are recomputed the
		// next time the headcount is confirmed.
		case com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl_youhuiquan_1:
			/**
			 * 第一张卡
			 */
			activity_activity_info_youhuiquan.setText("10元优惠券");
			activity_iv_youhuiquan_1.setVisibility(View.VISIBLE);
			activity_iv_youhuiquan_2.setVisibility(View.GONE);
			activity_iv_youhuiquan_no.setVisibility(View.GONE);
			break;
		case com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl_youhuiquan_2:
			activity_activity_info_youhuiquan.setText("20元优惠券");
			activity_iv_youhuiquan_1.setVisibility(View.GONE);
			activity_iv_youhuiquan_2.setVisibility(View.VISIBLE);
			activity_iv_youhuiquan_no.setVisibility(View.GONE);
			break;

		case com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl_youhuiquan_3:
			activity_activity_info_youhuiquan.setText("不使用优惠券");
			activity_iv_youhuiquan_1.setVisibility(View.GONE);
			activity_iv_youhuiquan_2.setVisibility(View.GONE);
			activity_iv_youhuiquan_no.setVisibility(View.VISIBLE);
			break;
			
		case com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_btn:			
			// Built before the login check. The seat count is the headcount shown on the summary;
			// the fee is the deal's per-person fee.
			String params = "ticket="+lorraRexData.getTicket()
					+"&activity.activityid="+map.get("activity.activityid")
					+"&seatnumber="+ activity_activity_info_number.getText() //报名人数
					+"&shop.sid="+ map.get("shop.sid")
					+"&feeperperson="+ map.get("totalFee");//报名费用
			// A ticket that is null, the text "null" or empty counts as logged out, and the dialog
			// then offers to open LoginActivity instead of sending an order.
			if (lorraRexData.getTicket() == null || "null".equals(lorraRexData.getTicket()) || "".equals(lorraRexData.getTicket())) {
			
				new AlertDialog.Builder(BaomingActivity.this)
				.setTitle("登录").setMessage("是否选择登录?")
				.setPositiveButton("确定", 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(BaomingActivity.this,LoginActivity.class);
								startActivity(intent);
							}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
						.show();
			}else{
				HashMap<String,String > hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("Alipay");
				// The order request runs off the main thread with the form built above, and
				// payment starts from its onPostExecute.
				new CreateOrderAsyncTask(BaomingActivity.this).execute(params);
			}			
			String trade_Memo = activity_activity_info_number.getText().toString();//报名 数量
			String trade_totalFee = activity_activity_info_baomingfei.getText().toString();// 报名费用
			String total = activity_activity_info_baomingfei_heji.getText().toString();//活动费用合计
			String trade_card = activity_activity_info_youhuiquan.getText().toString();//优惠券
			String trade_totalFee_zhifu = activity_activity_info_yingfubaomingfei.getText().toString();//应付费用
			break;
		case com.example.zaodaoshiquyonghu.R.id.activity_title_left:
			// Only on the summary panel does this button leave the activity; elsewhere it confirms
			// the headcount.
			if (activity_baoming_ll.getVisibility() == View.VISIBLE && activity_baoming_ll_youhuiquan.getVisibility() == View.GONE) {
				finish();
			}else{
				String renshu = activity_et_baomingrenshu.getText().toString();
				// An empty headcount keeps the current panel and shows a prompt to enter one.
				if("".equals(renshu)){
					Util.showMessage(BaomingActivity.this, "请输报名人数");
				}else{
					activity_baoming_ll_youhuiquan.setVisibility(View.GONE);
					activity_rl_baomingrenshu.setVisibility(View.GONE);
					activity_baoming_ll.setVisibility(View.VISIBLE);
					
					// The input is copied into the summary first, then read back from there for
					// the arithmetic.
					activity_activity_info_number.setText(activity_et_baomingrenshu.getText());
					
					// Worked case: 3 people, fee text 50元/人 and coupon text 10元优惠券 give number 3,
					// xianshi 50, heji 150, youhui 10 and money 140, shown as 140元.
					int number = Integer.parseInt(activity_activity_info_number.getText().toString());
					// Fee text that is not a whole number, such as 12.5元/人, makes parseInt throw
					// NumberFormatException.
					int xianshi = Integer.parseInt(activity_activity_info_baomingfei.getText().toString().subSequence(0, activity_activity_info_baomingfei.getText().toString().length() - 3).toString());
					
					int heji = number*xianshi;
					activity_activity_info_baomingfei_heji.setText(String.valueOf(heji)+"元");
					
					int youhui = 0;
					// The no-coupon label is skipped; other labels lose their last four
					// characters, so 20元优惠券 yields 20.
					if(activity_activity_info_youhuiquan.getText() != null && !"不使用优惠券".equals(activity_activity_info_youhuiquan.getText().toString())){
						youhui = Integer.parseInt(activity_activity_info_youhuiquan.getText().toString().substring(0, activity_activity_info_youhuiquan.getText().toString().length()-4));
					}						
					money = heji-youhui;
					// A coupon larger than the total, such as 20 off a 10 total, shows 0元 rather
					// than a negative amount.
					if(money < 0){
						money = 0;
						activity_activity_info_yingfubaomingfei.setText("0元");
					}else{
						activity_activity_info_yingfubaomingfei.setText(String.valueOf(money)+"元");
					}
				}
			}				
			break;
		default:
			break;
		}
	}
	
	// 发起支付宝支付
		private void setListener(String orderid, String trade_Name, String describe, String price) {
			// Fills the reused AliPayBeen with the trade name, description and price, then creates
			// an Alipay bound to the order id; payment starts only when the price text is
			// non-empty.
			been.setTrade_Name(trade_Name);
			been.setDescribe(describe);
			been.setPrice(price);
			Log.i("item_tv_money===========", String.valueOf(price) + "");
			alipay = new Alipay(BaomingActivity.this, orderid);
			if (!price.equals("") && price != null) {
				alipay.pay(been);
			} else {
				Util.showMessage(BaomingActivity.this, "报名费不能为0元");
			}
		}
		
		/**
		 * Opens AliPayActivity with the given map under the extra key AliPayActivity.
		 */
		public void init(HashMap<String, String> mm) {
			Log.i("map1================", mm.toString());
			Intent intent = new Intent();
			intent.setClass(BaomingActivity.this, AliPayActivity.class);
			intent.putExtra("AliPayActivity", mm);
			startActivity(intent);
		}
		
		/**
		 * Back on the summary panel finishes the screen. On any other panel every key press
		 * instead confirms the headcount with the same arithmetic as the title button, without
		 * updating money.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean r = false;
			if (activity_baoming_ll.getVisibility() == View.VISIBLE && activity_baoming_ll_youhuiquan.getVisibility() == View.GONE) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					finish();
				}
				// Only this branch forwards to the default key handling; the panel branch returns
				// false.
				r = super.onKeyDown(keyCode, event);
			}else{
				String renshu = activity_et_baomingrenshu.getText().toString();
				if("".equals(renshu)){
					Util.showMessage(BaomingActivity.this, "请输报名人数");
				}else{
					activity_baoming_ll_youhuiquan.setVisibility(View.GONE);
					activity_rl_baomingrenshu.setVisibility(View.GONE);
					activity_baoming_ll.setVisibility(View.VISIBLE);
					
					activity_activity_info_number.setText(activity_et_baomingrenshu.getText());
					
					int number = Integer.parseInt(activity_activity_info_number.getText().toString());
					int xianshi = Integer.parseInt(activity_activity_info_baomingfei.getText().toString().subSequence(0, activity_activity_info_baomingfei.getText().toString().length() - 3).toString());
					
					int heji = number*xianshi;
					activity_activity_info_baomingfei_heji.setText(String.valueOf(heji)+"元");
					
					int youhui = 0;
					if(activity_activity_info_youhuiquan.getText() != null && !"不使用优惠券".equals(activity_activity_info_youhuiquan.getText().toString())){
						youhui = Integer.parseInt(activity_activity_info_youhuiquan.getText().toString().substring(0, activity_activity_info_youhuiquan.getText().toString().length()-4));
					}						
					// Same clamp at zero as the title-button path.
					if(heji-youhui < 0){
						activity_activity_info_yingfubaomingfei.setText("0元");
					}else{
						activity_activity_info_yingfubaomingfei.setText(String.valueOf(heji-youhui)+"元");
					}
				}
			}			
			return r;
		}
	
		/**
		 * Posts the order form to order/createorder in the background, then on the main thread
		 * flattens the nested reply into map1 and starts payment. As an inner class it reads the
		 * payable text and calls setListener on the enclosing activity.
		 */
		class CreateOrderAsyncTask extends AsyncTask<String, Void, String>{
			private ProgressDialog progressDialog;
			private Context context;
			/**
			 * Collects order, activity and shop fields from a successful reply.
			 */
			private HashMap<String, String> map1;
			
			/**
			 * The dialog is built here, so onPreExecute only has to show it and onPostExecute only
			 * has to dismiss it.
			 */
			public CreateOrderAsyncTask(Context context){
				this.context = context;
				map1 = new HashMap<String, String>();
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("正在生成订单,请稍等...........");
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.i("result==============", result+"");
				progressDialog.dismiss();
				// A null reply shows a data-error message; a reply that parses to a null or empty
				// map shows nothing at all.
				if (result != null) {
					String[] keyNames = {"status","msg","data"};
					Map<String, Object> resultMap = JsonHelper.jsonStringToMap(result, keyNames, null);
					if(resultMap != null &&  resultMap.size() > 0){
					// Any status other than 200 shows the server's msg text instead.
					if("200".equals(resultMap.get("status").toString())){
						String[] keysNames = new String[]{"feeperperson","orderid","seatnumber","status","verifycode","createtime","activity","shop"};
						// The data object is read in three levels: the order itself, then its
						// activity and shop objects. Every listed key must be present, because
						// each value is read with toString.
						Map<String, Object> resultMap1 = JsonHelper.jsonStringToMap(resultMap.get("data").toString(), keysNames, null);
						String orderid = resultMap1.get("orderid").toString();
						String feeperperon = resultMap1.get("feeperperson").toString();
						String verifycode = resultMap1.get("verifycode").toString();
						String createtime = resultMap1.get("createtime").toString();
						String seatnumber = resultMap1.get("seatnumber").toString();
						
						map1.put("feeperperson", feeperperon);
						map1.put("orderid", orderid);
						map1.put("seatnumber", seatnumber);
						map1.put("verifycode", verifycode);
						map1.put("createtime", createtime);
						
						
						String[] keysNames1 = new String[]{"content","totalNumber","totalFee"};
						// content becomes the payment description, and the shop's shopName below
						// becomes the trade name.
						Map<String, Object> resultMap2 = JsonHelper.jsonStringToMap(resultMap1.get("activity").toString(), keysNames1, null);
						String content = resultMap2.get("content").toString()+"";
						String totalFee = resultMap2.get("totalFee").toString()+"";
						String totalNumber = resultMap2.get("totalNumber").toString();
						
						map1.put("content", content);
						map1.put("totalNumber", totalNumber);
						map1.put("totalFee", totalFee);
						
						String[] keysNames2 = new String[]{"province","city","county","shopLogo","shopName","contactTelephone","img1","img2","img3","starttimeAm","starttimePm","endtimeAm","endtimePm"};
						Map<String, Object> resultMap3 = JsonHelper.jsonStringToMap(resultMap1.get("shop").toString(), keysNames2, null);
						String province = resultMap3.get("province").toString();
						String city = resultMap3.get("city").toString();
						String county = resultMap3.get("county").toString();
						String shopLogo = resultMap3.get("shopLogo").toString();
						String shopName = resultMap3.get("shopName").toString();
						String contactTelephone = resultMap3.get("contactTelephone").toString();
						String img1 = resultMap3.get("img1").toString();
						String img2 = resultMap3.get("img2").toString();
						String img3 = resultMap3.get("img3").toString();
						String	starttimeAm = resultMap3.get("starttimeAm").toString();
						String	starttimePm = resultMap3.get("starttimePm").toString();
						String	endtimeAm = resultMap3.get("endtimeAm").toString();
						String	endtimePm = resultMap3.get("endtimePm").toString();
							
						map1.put("province", province);
						map1.put("city", city);
						map1.put("county", county);
						map1.put("shopLogo", shopLogo);
						map1.put("shopName", shopName);
						map1.put("contactTelephone", contactTelephone);
						map1.put("img1", img1);
						map1.put("img2", img2);
						map1.put("img3", img3);
						map1.put("starttimeAm", starttimeAm);
						map1.put("starttimePm", starttimePm);
						map1.put("endtimeAm", endtimeAm);
						// Once this last shop field is stored, payment starts with the summary's
						// payable text stripped of 元, so 140元 is sent as 140.
						map1.put("endtimePm", endtimePm);
						
						/**
						 * 发起支付
						 */
						setListener(orderid, shopName, content, activity_activity_info_yingfubaomingfei.getText().toString().replace("元", ""));

					}else{
						Util.showMessage(context, resultMap.get("msg").toString());
					}
						
					}
				}else{
					Util.showMessage(context, "数据异常..");
				}
			}

			@Override
			protected String doInBackground(String... params) {
				// params[0] is the form body built in onClick, including the ticket.
				return HttpURLConnHelper.doPostSubmit("order/createorder", params[0]);
			}
			
		}
	
	
}
