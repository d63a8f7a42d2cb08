// Stand-in for the com.lee.pullrefresh.ui pull-to-refresh base view: a vertical LinearLayout with a
// header label, the refreshable view and a footer label. Pulling down at the top, or up at the end when
// pull-load is enabled and there is more data, calls the listener; so does doPullRefreshing.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeader, mFooter;
	private OnRefreshListener<T> mListener;
	private boolean mPullLoadEnabled;
	private boolean mHasMoreData = true;
	private boolean mPullingDown, mPullingUp;
	private CharSequence mLastUpdated;
	private float mDownY;
	private boolean mDownAtTop, mDownAtEnd;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = newLabel(context);
		mFooter = newLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdated = label;
	}

	/** Starts a pull-down refresh after delayMillis, on the main thread. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// The smoothScroll argument is ignored here, while in the library it decides whether the
		// header slides into view with an animation or appears at once.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startPullDown();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		mPullingDown = false;
		mHeader.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		mPullingUp = false;
		mFooter.setVisibility(GONE);
	}

	private void startPullDown() {
		mPullingDown = true;
		show(mHeader, "正在刷新...");
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	private void startPullUp() {
		mPullingUp = true;
		show(mFooter, "正在加载...");
		if (mListener != null) {
			mListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * A pull only changes a text label here, while the library scrolls the view with the finger to
	 * show its header or footer.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		float dy = ev.getY() - mDownY;
		float min = 50 * getResources().getDisplayMetrics().density;
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			boolean idle = !mPullingDown && !mPullingUp;
			mDownAtTop = idle && !mRefreshableView.canScrollVertically(-1);
			mDownAtEnd = idle && mPullLoadEnabled && mHasMoreData && !mRefreshableView.canScrollVertically(1);
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (mDownAtTop) {
				showPull(mHeader, dy > min ? "松开后刷新" : "下拉可以刷新", dy > 0);
			}
			if (mDownAtEnd) {
				showPull(mFooter, -dy > min ? "松开后加载" : "上拉可以加载更多", dy < 0);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mDownAtTop || mDownAtEnd) {
				mHeader.setVisibility(GONE);
				mFooter.setVisibility(GONE);
				if (action == MotionEvent.ACTION_UP && mDownAtTop && dy > min) {
					startPullDown();
				} else if (action == MotionEvent.ACTION_UP && mDownAtEnd && -dy > min) {
					startPullUp();
				}
				mDownAtTop = mDownAtEnd = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showPull(TextView label, CharSequence text, boolean pulling) {
		if (pulling) {
			show(label, text);
		} else {
			label.setVisibility(GONE);
		}
	}

	private void show(TextView label, CharSequence text) {
		label.setText(TextUtils.isEmpty(mLastUpdated) ? text : text + "\n" + mLastUpdated);
		label.setVisibility(VISIBLE);
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, padding, 0, padding);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(GONE);
		return label;
	}
}
