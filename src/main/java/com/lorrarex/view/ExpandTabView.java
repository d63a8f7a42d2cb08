/*
 * Builds a filter bar from a tab row stacked over a pane box, and the box stays hidden until a tab
 * opens. setValue makes one toggle button per text and pairs button i with pane i. A click either
 * closes the pane its button opened or opens its own. open runs onPressBack first, so the box
 * holds only the newest pane. openIndex is the state both read, with -1 meaning none. Panes that
 * implement ViewBaseAction get show after they are added and hide before they are removed.
 */
package com.lorrarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * The filter bar: a row of toggle buttons, each opening its pane below the row. At most one pane
 * is open.
 */
public class ExpandTabView extends LinearLayout {
	private LinearLayout tabRow;
	private FrameLayout paneBox;
	private ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
	private ArrayList<View> panes = new ArrayList<View>();
	private int openIndex = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabRow = new LinearLayout(context);
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		paneBox = new FrameLayout(context);
		paneBox.setVisibility(GONE);
		addView(paneBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * texts and views must line up, because a button whose index has no pane throws when it is
	 * tapped. The views list is kept by reference, not copied.
	 */
	public void setValue(ArrayList<String> texts, ArrayList<View> views) {
		tabRow.removeAllViews();
		buttons.clear();
		panes = views;
		for (int i = 0; i < texts.size(); i++) {
			final int index = i;
			ToggleButton button = new ToggleButton(getContext());
			buttons.add(button);
			setButtonText(button, texts.get(i));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openIndex == index) {
						onPressBack();
					} else {
						open(index);
					}
				}
			});
			// Zero width with weight 1 splits the row evenly, so four tabs each get a quarter of
			// it.
			tabRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setTitle(String title, int index) {
		setButtonText(buttons.get(index), title);
	}

	public String getTitle(int index) {
		return buttons.get(index).getText().toString();
	}

	/** Closes the open pane; returns false when none was open. */
	public boolean onPressBack() {
		if (openIndex < 0) {
			return false;
		}
		buttons.get(openIndex).setChecked(false);
		View pane = panes.get(openIndex);
		if (pane instanceof ViewBaseAction) {
			((ViewBaseAction) pane).hide();
		}
		paneBox.removeAllViews();
		paneBox.setVisibility(GONE);
		openIndex = -1;
		return true;
	}

	/** Shows the bar with its buttons and no pane open. */
	public void show() {
		onPressBack();
		setVisibility(VISIBLE);
	}

	private void open(int index) {
		onPressBack();
		openIndex = index;
		buttons.get(index).setChecked(true);
		View pane = panes.get(index);
		paneBox.addView(pane, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		paneBox.setVisibility(VISIBLE);
		if (pane instanceof ViewBaseAction) {
			((ViewBaseAction) pane).show();
		}
	}

	/**
	 * Giving the on and off texts the same string keeps the label from changing when the button
	 * toggles.
	 */
	private void setButtonText(ToggleButton button, String text) {
		button.setTextOn(text);
		button.setTextOff(text);
		button.setText(text);
	}
}
