/*
 * A RadioButton that adds nothing beyond inflating from layout attributes.
 */
package com.lorrarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
