package com.lorrarex.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down 60 seconds on the SMS-code button: disabled in the second colour while counting,
 * then enabled again in the first colour, offering to send the code again.
 */
public class MyCountTimer extends CountDownTimer {
	private Button button;
	private int normalColor;
	private int countingColor;

	public MyCountTimer(Button button, int normalColor, int countingColor) {
		super(60000, 1000);
		this.button = button;
		this.normalColor = normalColor;
		this.countingColor = countingColor;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setTextColor(countingColor);
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setTextColor(normalColor);
		button.setText("重新获取验证码");
	}
}
