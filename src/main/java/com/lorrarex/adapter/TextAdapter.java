/*
 * Keeps a single selected index. Each getView paints a row's background by comparing its position
 * with that index and attaches a click listener. A click stores the position, calls
 * notifyDataSetChanged so that visible rows repaint, then tells the listener.
 * setSelectedPositionNoNotify changes only the index, so rows already drawn keep their old
 * background until the next redraw.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A list or grid of texts. The selected item gets the selected background, the others the normal
 * one. The adapter handles item clicks itself and reports them to its OnItemClickListener.
 */
public class TextAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mItems;
	private int selectedDrawable;
	private int normalDrawable;
	private float textSize;
	/**
	 * -1 matches no position, so nothing is selected at first.
	 */
	private int selectedPos = -1;
	private OnItemClickListener mListener;

	public TextAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable) {
		mContext = context;
		mItems = items;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/** Selects an item without redrawing the list. */
	public void setSelectedPositionNoNotify(int position) {
		selectedPos = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast assumes that every recycled view is a TextView this adapter created.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setGravity(Gravity.CENTER);
			// 10 dp converted to pixels; for example, density 2.0 gives 20 px on each side.
			int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			// 0, the value unless setTextSize was called, keeps the default size. The size is
			// applied only to new views, so a later setTextSize reaches only rows created
			// afterwards.
			if (textSize > 0) {
				view.setTextSize(textSize);
			}
		}
		view.setText(mItems[position]);
		view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		// Set on every bind, because a recycled view still holds the listener for its earlier
		// position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
