// Stand-in for the project's Alipay payment wrapper: billing is not rebuilt, so a payment answers
// unpaid ("支付失败") and marks nothing paid, unless a test has called setAnswerPaid(true).
package com.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.lorrarex.bean.AliPayBeen;

public class Alipay {
	private static boolean answerPaid;
	private final Activity activity;

	public Alipay(Activity activity, String orderid) {
		this.activity = activity;
	}

	/** For tests only. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void pay(AliPayBeen been) {
		Toast.makeText(activity, answerPaid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
	}
}
