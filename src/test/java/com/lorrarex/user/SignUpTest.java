/*
 * Robolectric tests of the sign-up flow that starts from the deal page's sign-up button: paid
 * deals go to BaomingActivity and free ones to NoBaomingActivity. The deal helper builds the map
 * that the deal page receives as "countActivity", and signUpScreen checks that the same map is
 * passed on as "Alipay". The tests then enter a headcount, pick coupons, check the computed fees,
 * and read the orders created on the test server through orders. A free sign-up ends on
 * AliPayActivity, whose verify code is checked both as text and by decoding its QR image.
 */
package com.lorrarex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.Alipay;
import com.example.zaodaoshiquyonghu.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrarex.AppTest;
import com.lorrarex.activity.AliPayActivity;
import com.lorrarex.activity.Manager_DingDanactivity;
import com.lorrarex.util.HttpURLConnHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpTest extends AppTest {

	/** A deal as the Find list hands it to the detail screen (the keys the sign-up screens read). */
	private static HashMap<String, String> deal(String id, String fee, String card, String taken, String total) {
		// Only the keys the sign-up screens read are filled in; the shop id is given both as
		// "shop.sid" and as "sid".
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("activity.activityid", id);
		m.put("shop.sid", "1");
		m.put("sid", "1");
		m.put("shopname", "蜀香阁(人民广场店)");
		m.put("activityposttype", "1");
		m.put("feeSeatnumber", fee);
		// An empty fee marks a free deal, and its total fee falls back to "0".
		m.put("totalFee", fee.isEmpty() ? "0" : fee);
		m.put("isUseCard", card);
		m.put("occUserNumber", taken);
		m.put("totalNumber", total);
		return m;
	}

	private static HashMap<String, String> paidDeal() {
		// Deal 1 costs 58 per person, accepts coupons ("1"), and has 5 of 20 places taken.
		return deal("1", "58", "1", "5", "20");
	}

	/** Opens the deal page and taps 报名; returns the sign-up screen it starts. */
	private static <T extends Activity> T signUpScreen(HashMap<String, String> deal, Class<T> screen) {
		ActivityInfoActivity info = Robolectric.buildActivity(ActivityInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityInfoActivity.class)
						.putExtra("countActivity", deal)).setup().get();
		// The sign-up button picks the paid or free screen according to the deal's fee.
		info.findViewById(R.id.activity_info_tv_baoming).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// HashMap equality compares entries, so this proves the forwarded map has the same
		// content.
		assertEquals(deal, next.getSerializableExtra("Alipay"));
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static void headcount(Activity a, int edit, String n) {
		// Tapping the row opens the headcount panel that holds the edit box before the number is
		// typed.
		a.findViewById(R.id.activity_activity_baoming_rl).performClick();
		((EditText) a.findViewById(edit)).setText(n);
	}

	private static void back(Activity a) {
		// Only a key-down event is sent; the screens under test act on it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String orders(String ticket, String status) {
		// Status "0" holds the unpaid orders and status "1" the free voucher, as the tests use
		// them.
		return HttpURLConnHelper.loadStringFromURL("order/showallorder?ticket=" + ticket + "&status=" + status);
	}

	@Test
	public void paidDealCreatesAnOrderAndAlipayAnswersUnpaid() throws Exception {
		String ticket = login("13800000001", "123456");
		// Makes the Alipay class answer that the payment failed, so the order stays unpaid.
		Alipay.setAnswerPaid(false);
		BaomingActivity a = signUpScreen(paidDeal(), BaomingActivity.class);
		assertEquals("58元/人", text(a, R.id.activity_activity_info_baomingfei));
		headcount(a, R.id.activity_et_baomingrenshu, "2");
		// The left title view confirms the headcount: 2 × 58 = 116, both as the total and as the
		// amount due.
		a.findViewById(R.id.activity_title_left).performClick();
		assertEquals("2", text(a, R.id.activity_activity_info_number));
		assertEquals("116元", text(a, R.id.activity_activity_info_baomingfei_heji));
		assertEquals("116元", text(a, R.id.activity_activity_info_yingfubaomingfei));
		assertEquals(View.GONE, a.findViewById(R.id.activity_rl_baomingrenshu).getVisibility());
		// The coupon row opens the in-screen coupon panel; the back key confirms the pick.
		a.findViewById(R.id.activity_activity_youhuiquan_rl).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_baoming_ll_youhuiquan).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.activity_baoming_ll).getVisibility());
		// Coupon 1 takes 10 off once the pick is confirmed with back: 116 − 10 = 106.
		a.findViewById(R.id.activity_activity_baoming_rl_youhuiquan_1).performClick();
		back(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_baoming_ll).getVisibility());
		assertEquals("106元", text(a, R.id.activity_activity_info_yingfubaomingfei));

		a.findViewById(R.id.activity_activity_baoming_btn).performClick();
		// Payment runs asynchronously, so the test polls for the failure toast.
		waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		String unpaid = orders(ticket, "0");
		// The new order is found among the unpaid orders with the server's next id, 2 seats and 58
		// per person.
		assertTrue(unpaid, unpaid.contains("\"orderid\":\"1004\""));
		assertTrue(unpaid, unpaid.contains("\"seatnumber\":\"2\""));
		assertTrue(unpaid, unpaid.contains("\"feeperperson\":\"58\""));
		// Alipay is asked for the amount due shown.
		List<ShadowLog.LogItem> paid = ShadowLog.getLogsForTag("item_tv_money===========");
		// The last log under this tag carries the amount sent to Alipay.
		assertEquals("106", paid.get(paid.size() - 1).msg);
	}

	@Test
	public void headcountAndCouponArithmeticAndChecks() {
		// Built straight from an intent with no login, so the coupon and pay checks later see a
		// logged-out user.
		BaomingActivity a = Robolectric.buildActivity(BaomingActivity.class,
				new Intent().putExtra("Alipay", paidDeal())).setup().get();
		// Confirming an empty headcount, by the title or by back, only toasts and keeps the screen
		// open; the reset makes the second toast observable.
		a.findViewById(R.id.activity_activity_baoming_rl).performClick();
		a.findViewById(R.id.activity_title_left).performClick();
		assertEquals("请输报名人数", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		back(a);
		assertEquals("请输报名人数", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.activity_et_baomingrenshu)).setText("3");
		a.findViewById(R.id.activity_title_left).performClick();
		assertEquals("174元", text(a, R.id.activity_activity_info_baomingfei_heji));
		assertEquals("174元", text(a, R.id.activity_activity_info_yingfubaomingfei));

		// a coupon changes only its label until the headcount is confirmed again
		a.findViewById(R.id.activity_activity_baoming_rl_youhuiquan_2).performClick();
		assertEquals("20元优惠券", text(a, R.id.activity_activity_info_youhuiquan));
		assertEquals("174元", text(a, R.id.activity_activity_info_yingfubaomingfei));
		// Confirming again applies coupon 2: 174 − 20 = 154, and the headcount panel closes.
		headcount(a, R.id.activity_et_baomingrenshu, "3");
		back(a);
		assertEquals(View.GONE, a.findViewById(R.id.activity_rl_baomingrenshu).getVisibility());
		assertEquals("174元", text(a, R.id.activity_activity_info_baomingfei_heji));
		assertEquals("154元", text(a, R.id.activity_activity_info_yingfubaomingfei));

		a.findViewById(R.id.activity_activity_baoming_rl_youhuiquan_1).performClick();
		// With 0 people the total and the amount due are both 0, even with coupon 1 picked.
		headcount(a, R.id.activity_et_baomingrenshu, "0");
		a.findViewById(R.id.activity_title_left).performClick();
		assertEquals("0元", text(a, R.id.activity_activity_info_baomingfei_heji));
		assertEquals("0元", text(a, R.id.activity_activity_info_yingfubaomingfei));
		// With coupon 3 and one person, the amount due stays the full 58.
		a.findViewById(R.id.activity_activity_baoming_rl_youhuiquan_3).performClick();
		headcount(a, R.id.activity_et_baomingrenshu, "1");
		a.findViewById(R.id.activity_title_left).performClick();
		assertEquals("58元", text(a, R.id.activity_activity_info_yingfubaomingfei));

		// logged out: the coupon chooser and the pay button both refuse
		a.findViewById(R.id.activity_activity_youhuiquan_rl).performClick();
		assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.activity_activity_baoming_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否选择登录?", shadowOf(dialog).getMessage().toString());
		// Accepting the login prompt starts the login screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// a deal that takes no coupons hides the coupon row
		BaomingActivity noCard = Robolectric.buildActivity(BaomingActivity.class,
				new Intent().putExtra("Alipay", deal("3", "39", "", "4", "16"))).setup().get();
		// "isUseCard" empty hides the coupon row.
		assertEquals(View.GONE, noCard.findViewById(R.id.activity_activity_youhuiquan_rl).getVisibility());
	}

	/** Signs up for the free deal with headcount n; returns the Intent of the voucher screen. */
	private static Intent freeSignUp(NoBaomingActivity a, String n) throws Exception {
		// Back confirms the headcount, and the count label then reads n followed by 人.
		headcount(a, R.id.activity_baoming_edit, n);
		back(a);
		assertEquals(n + "人", text(a, R.id.activity_activity_info_number));
		a.findViewById(R.id.activity_activity_baoming_btn).performClick();
		Intent[] next = new Intent[1];
		// The array lets the lambda store the intent; the test polls until the sign-up reply
		// starts the voucher screen.
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(AliPayActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	@Test
	public void freeDealGivesAVoucher() throws Exception {
		String ticket = login("13800000001", "123456");
		// An empty fee makes this a free deal, so the free sign-up screen opens.
		NoBaomingActivity a = signUpScreen(deal("2", "", "", "2", "10"), NoBaomingActivity.class);
		headcount(a, R.id.activity_baoming_edit, "");
		a.findViewById(R.id.activity_title_left).performClick();
		// An empty headcount is confirmed as 0 people, and signing up then only toasts.
		assertEquals("0人", text(a, R.id.activity_activity_info_number));
		a.findViewById(R.id.activity_activity_baoming_btn).performClick();
		assertEquals("请输入报名人数", ShadowToast.getTextOfLatestToast());

		@SuppressWarnings("unchecked")
		Map<String, String> order = (Map<String, String>) freeSignUp(a, "4").getSerializableExtra("AliPayActivity");
		assertEquals("1004", order.get("orderid"));
		assertEquals("4", order.get("seatnumber"));
		assertEquals("蜀香阁(人民广场店)", order.get("shopName"));
		assertEquals("0", order.get("totalFee"));
		// The free order is held under status "1" with the same verify code.
		String held = orders(ticket, "1");
		assertTrue(held, held.contains("\"verifycode\":\"" + order.get("verifycode") + "\""));
	}

	@Test
	public void voucherShowsTheOrderAndItsQrCode() throws Exception {
		login("13800000001", "123456");
		NoBaomingActivity sign = signUpScreen(deal("2", "", "", "2", "10"), NoBaomingActivity.class);
		Intent intent = freeSignUp(sign, "3");
		// The verify code is read from the intent and compared with the screen and the QR image.
		String code = ((HashMap<?, ?>) intent.getSerializableExtra("AliPayActivity")).get("verifycode").toString();
		AliPayActivity a = Robolectric.buildActivity(AliPayActivity.class, intent).setup().get();
		assertEquals("验证码:" + code, text(a, R.id.dingdan_yanzhengma));
		assertEquals("报名人数:3人", text(a, R.id.baoming_renshu));
		assertEquals("订单金额:0元", text(a, R.id.dingdan_money));
		assertEquals("蜀香阁(人民广场店)", text(a, R.id.activity_dingdan_stroe_name));
		assertEquals("上海上海黄浦区", text(a, R.id.activity_info_tv_address));
		assertEquals("10:00--14:00", text(a, R.id.activity_info_tv_am));

		// The QR code is set as a 484×484 bitmap on the ImageView.
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		assertNotNull(qr);
		assertEquals(484, qr.getWidth());
		// The pixels are read into an array and decoded with ZXing; the decoded text must equal
		// the verify code.
		int[] px = new int[484 * 484];
		qr.getPixels(px, 0, 484, 0, 0, 484, 484);
		assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(484, 484, px)))).getText());

		// The order button opens the order manager screen.
		a.findViewById(R.id.my_dingdan).performClick();
		assertEquals(Manager_DingDanactivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Back from the voucher screen returns to MainActivity by starting it.
		back(a);
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
