/*
 * ListView subclass that adds only the XML-inflation constructor.
 */
package com.lorrarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
