/*
 * Shows the condition texts in a grid inflated from a layout into this view, and reports a tapped
 * cell's id and text together.
 */
package com.lorrarex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.adapter.TextAdapter;

/**
 * The smart-conditions pane: each condition has an id and a text.
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {

	private String[] items;
	private String[] itemsVaule;
	private OnSelectListener mOnSelectListener;

	public ViewRight(Context context) {
		super(context);
		// The two arrays are matched by position: cell i reports ids[i] together with texts[i].
		items = getResources().getStringArray(R.array.condition_texts);
		itemsVaule = getResources().getStringArray(R.array.condition_ids);

		// Attaching the layout to this view lets the findViewById below find the grid.
		LayoutInflater.from(context).inflate(R.layout.activity_middle_test, this, true);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		TextAdapter adapter = new TextAdapter(context, items,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_off);
		adapter.setTextSize(17);
		gridView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The listener is read at click time, so it may be set after construction. Until
				// it is set, taps do nothing.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(itemsVaule[position], items[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String id, String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
