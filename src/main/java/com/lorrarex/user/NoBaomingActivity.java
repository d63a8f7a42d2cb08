/*
 * Lets a user set a head count for an activity and turn it into an order. Two panels are swapped
 * by onClick and onKeyDown: one shows the count with the order button, and the other is shown
 * while the count is typed. The order button posts the stored ticket, the typed count and values
 * from the "Alipay" extra to order/createorder. With no usable ticket it offers a login instead. A
 * status-200 reply is flattened from its nested data, activity and shop objects into one map,
 * which starts AliPayActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.lorrarex.activity.AliPayActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.util.HashMap;
import java.util.Map;

public class NoBaomingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout activity_title_left;
	private RelativeLayout activity_activity_baoming_rl;
	private RelativeLayout activity_activity_baoming_rl_2;
	private Button activity_activity_baoming_btn;
	private TextView activity_cancel_tv;
	private TextView activity_activity_info_number;
	private EditText activity_baoming_edit;
	/**
	 * Set once in initView from the launching intent and read only when the order parameters are
	 * built in onClick.
	 */
	private HashMap<String, String> map;
	/**
	 * Source of the login ticket; both the order request and the choice to show the login prompt
	 * depend on getTicket().
	 */
	private LorraRexData lorraRexData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_common_progress_dialog_animation);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		// initView must run before setListener, because setListener registers on the views that
		// initView looks up.
		initView();
		setListener();
	}

	public void initView() {
		// The "Alipay" extra is cast to HashMap<String, String>. Its activity.activityid,
		// shop.sid and totalFee values are copied into the order request.
		map = (HashMap<String, String>) getIntent().getSerializableExtra(
				"Alipay");
		activity_title_left = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_title_left);
		activity_activity_baoming_rl = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl);
		activity_activity_baoming_rl_2 = (RelativeLayout) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl_2);
		activity_activity_baoming_btn = (Button) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_btn);
		activity_cancel_tv = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_cancel_tv);
		activity_activity_info_number = (TextView) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_activity_info_number);
		activity_baoming_edit = (EditText) findViewById(com.example.zaodaoshiquyonghu.R.id.activity_baoming_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.zaodaoshiquyonghu.R.id.activity_title_left:
			// Title-left acts as back: from the input panel it returns to the count panel, and
			// otherwise it closes the screen.
			if (activity_activity_baoming_rl_2.isShown()) {
				activity_cancel_tv.setText("取消");
				activity_activity_baoming_btn.setVisibility(View.VISIBLE);
				// An empty field shows as "0人", which the order button treats as no count entered;
				// typing 3 shows "3人".
				if ("".equals(activity_baoming_edit.getText().toString())) {
					activity_activity_info_number.setText("0人");
				} else {
					activity_activity_info_number.setText(activity_baoming_edit
							.getText().toString() + "人");
				}
				activity_activity_baoming_rl.setVisibility(View.VISIBLE);
				activity_activity_baoming_rl_2.setVisibility(View.GONE);
			} else {
				finish();
			}
			break;
		// Tapping the count panel opens the input panel and hides the order button, so an order
		// can only be placed from the count panel.
		case com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_rl:
			activity_cancel_tv.setText("返回");
			activity_activity_baoming_rl.setVisibility(View.GONE);
			activity_activity_baoming_rl_2.setVisibility(View.VISIBLE);
			activity_activity_baoming_btn.setVisibility(View.GONE);
			break;
		case com.example.zaodaoshiquyonghu.R.id.activity_activity_baoming_btn:
			// The check reads the label, not the field, and the label only updates when leaving
			// the input panel; a typed 0 also shows "0人" and is refused.
			if ("0人".equals(activity_activity_info_number.getText().toString())) {
				Util.showMessage(this, "请输入报名人数");
			} else {
				// The seatnumber sent is the typed head count.
				String params = "ticket=" + lorraRexData.getTicket()
						+ "&activity.activityid="
						+ map.get("activity.activityid")
						+ "&seatnumber=" + activity_baoming_edit.getText().toString()
						+ "&shop.sid=" + map.get("shop.sid")
						+ "&feeperperson="
						+ map.get("totalFee");
				// A ticket counts as present only if it is non-null, not the literal text "null"
				// and not empty; otherwise the login prompt is shown instead of sending the order.
				if (lorraRexData.getTicket() != null
						&& !"null".equals(lorraRexData.getTicket())
						&& !"".equals(lorraRexData.getTicket())) {
					// A fresh task is created per tap because an AsyncTask instance can be
					// executed only once.
					new CreateOrderAsyncTask(this).execute(params);
				} else {
					// Confirming opens LoginActivity on top of this screen without finishing it;
					// cancelling just closes the dialog.
					new AlertDialog.Builder(this)
							.setTitle("登录")
							.setMessage("是否选择登录?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													NoBaomingActivity.this,
													LoginActivity.class);
											startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).show();
				}
			}
			break;
		}
	}

	/**
	 * Posts the order off the main thread behind a progress dialog, then flattens the reply into
	 * map1 and hands it to AliPayActivity through init.
	 */
	class CreateOrderAsyncTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private Context context;
		/**
		 * Collects order, activity and shop fields from a single reply; each task runs once, so
		 * the map starts empty.
		 */
		private HashMap<String, String> map1;

		public CreateOrderAsyncTask(Context context) {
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

		/**
		 * Opens AliPayActivity with map1 under the extra key "AliPayActivity", leaving this screen
		 * on the back stack.
		 */
		public void init(HashMap<String, String> map1) {
			Log.i("map1================", map1.toString());
			Intent intent = new Intent();
			intent.setClass(NoBaomingActivity.this, AliPayActivity.class);
			intent.putExtra("AliPayActivity", map1);
			startActivity(intent);
		}

		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			// Dismissed before any parsing so the dialog closes on every outcome.
			progressDialog.dismiss();
			// A null body shows an error; a reply that parses empty or carries a status other than
			// "200" falls through with no message.
			if (str != null) {
				String[] firstKeyNames = { "status", "msg", "data" };
				Map<String, Object> firstMap = JsonHelper.jsonStringToMap(str,
						firstKeyNames, null);
				if (firstMap != null && firstMap.size() > 0) {
					// From here each listed key must be present with a non-null value, since every
					// lookup is dereferenced with toString().
					if ("200".equals(firstMap.get("status").toString())) {
						String[] twoKeyNames = { "feeperperson", "orderid",
								"seatnumber", "status", "verifycode",
								"createtime", "activity", "shop" };
						// data is itself an object: its string form is parsed again with a second
						// key list, and its activity and shop entries are parsed a third and
						// fourth time in the same way.
						Map<String, Object> twoMap = JsonHelper
								.jsonStringToMap(firstMap.get("data")
										.toString(), twoKeyNames, null);
						String orderid = twoMap.get("orderid").toString();
						String feeperperon = twoMap.get("feeperperson")
								.toString();
						String verifycode = twoMap.get("verifycode").toString();
						String createtime = twoMap.get("createtime").toString();
						String seatnumber = twoMap.get("seatnumber").toString();
						map1.put("feeperperson", feeperperon);
						map1.put("orderid", orderid);
						map1.put("seatnumber", seatnumber);
						map1.put("verifycode", verifycode);
						map1.put("createtime", createtime);

						String[] threeKeyNames = { "content", "totalNumber",
								"totalFee" };
						Map<String, Object> threeMap = JsonHelper
								.jsonStringToMap(twoMap.get("activity")
										.toString(), threeKeyNames, null);
						String content = threeMap.get("content").toString() + "";
						String totalFee = threeMap.get("totalFee").toString()
								+ "";
						String totalNumber = threeMap.get("totalNumber")
								.toString();
						map1.put("content", content);
						map1.put("totalNumber", totalNumber);
						map1.put("totalFee", totalFee);

						String[] fourKeyNames = { "province", "city", "county",
								"shopLogo", "shopName", "contactTelephone",
								"img1", "img2", "img3", "starttimeAm",
								"starttimePm", "endtimeAm", "endtimePm" };
						Map<String, Object> fourMap = JsonHelper
								.jsonStringToMap(twoMap.get("shop").toString(),
										fourKeyNames, null);
						String province = fourMap.get("province").toString();
						String city = fourMap.get("city").toString();
						String county = fourMap.get("county").toString();
						String shopLogo = fourMap.get("shopLogo").toString();
						String shopName = fourMap.get("shopName").toString();
						String contactTelephone = fourMap.get(
								"contactTelephone").toString();
						String img1 = fourMap.get("img1").toString();
						String img2 = fourMap.get("img2").toString();
						String img3 = fourMap.get("img3").toString();
						String starttimeAm = fourMap.get("starttimeAm")
								.toString();
						String starttimePm = fourMap.get("starttimePm")
								.toString();
						String endtimeAm = fourMap.get("endtimeAm").toString();
						String endtimePm = fourMap.get("endtimePm").toString();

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
						map1.put("endtimePm", endtimePm);
						// Called only after every order, activity and shop field has been put into
						// map1.
						init(map1);
					}
				}

			} else {
				Util.showMessage(context, "数据异常..");
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; a null return is reported by onPostExecute as a data
			// error.
			return HttpURLConnHelper.doPostSubmit(
					"order/createorder", params[0]);
		}

	}

	/**
	 * Must run after initView; all four views share the activity's onClick, which dispatches on
	 * the view id.
	 */
	public void setListener() {
		activity_title_left.setOnClickListener(this);
		activity_activity_baoming_rl.setOnClickListener(this);
		activity_activity_baoming_rl_2.setOnClickListener(this);
		activity_activity_baoming_btn.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// On the count panel the key goes to the superclass, after finishing on a first back
		// press; a held back key with a repeat count above 0 does not finish.
		if (activity_activity_baoming_rl.isShown()) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				this.finish();
			}
			b = super.onKeyDown(keyCode, event);
		} else {
			// Leave the input panel and show the entered number of people
			activity_activity_baoming_rl.setVisibility(View.VISIBLE);
			activity_activity_baoming_rl_2.setVisibility(View.GONE);
			activity_activity_baoming_btn.setVisibility(View.GONE);
			if ("".equals(activity_baoming_edit.getText().toString())) {
				activity_activity_info_number.setText("0人");
				activity_activity_baoming_btn.setVisibility(View.VISIBLE);
			} else {
				activity_activity_info_number.setText(activity_baoming_edit
						.getText().toString() + "人");
				activity_activity_baoming_btn.setVisibility(View.VISIBLE);
			}
		}
		return b;
	}
}
