// Stand-in for the handmark PullToRefresh library's base view: a vertical LinearLayout with a header
// label, the refreshable view and a footer label. Pulling down at the top or up at the end (as the
// mode allows) starts a refresh, as do refreshFromStart() / refreshFromEnd().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only three modes exist here, while the library's Mode also has DISABLED and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeader, mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private boolean mHeaderShown, mFooterShown;
	private float mDownY;
	private boolean mPullFromStart, mPullFromEnd;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// the layout's ptrMode: 1 pullFromStart (the default), 2 pullFromEnd, 3 both
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { context.getResources()
				.getIdentifier("ptrMode", "attr", context.getPackageName()) });
		// Only ptrMode values 1 to 3 map to a Mode here, while the library also accepts 0
		// (disabled) and 4 (manualOnly).
		mMode = Mode.values()[a.getInt(0, 1) - 1];
		a.recycle();
		mHeader = new LoadingLayout(context, "下拉刷新", "松开刷新");
		mFooter = new LoadingLayout(context, "上拉加载更多", "松开加载");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public boolean isHeaderShown() {
		return mHeaderShown;
	}

	public boolean isFooterShown() {
		return mFooterShown;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public ILoadingLayout getLoadingLayoutProxy(final boolean start, final boolean end) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (start) {
					mHeader.mUpdated = label;
				}
				if (end) {
					mFooter.mUpdated = label;
				}
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (start) {
					mHeader.mPull = pullLabel;
				}
				if (end) {
					mFooter.mPull = pullLabel;
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				if (start) {
					mHeader.mRefreshing = refreshingLabel;
				}
				if (end) {
					mFooter.mRefreshing = refreshingLabel;
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (start) {
					mHeader.mRelease = releaseLabel;
				}
				if (end) {
					mFooter.mRelease = releaseLabel;
				}
			}
		};
	}

	/** Starts a pull-down refresh: the header is shown and the listener called. */
	public void refreshFromStart() {
		mHeaderShown = true;
		mHeader.show(mHeader.mRefreshing);
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	/** Starts a pull-up refresh: the footer is shown and the listener called. */
	public void refreshFromEnd() {
		mFooterShown = true;
		mFooter.show(mFooter.mRefreshing);
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	/**
	 * The labels vanish at once here, while the library scrolls the header back with an animation.
	 */
	public void onRefreshComplete() {
		mHeaderShown = false;
		mFooterShown = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	/**
	 * A pull here only changes a text label's text and visibility, while the library scrolls the
	 * whole view by the pull distance to reveal its header or footer.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		float dy = ev.getY() - mDownY;
		float min = 50 * getResources().getDisplayMetrics().density;
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			boolean idle = !mHeaderShown && !mFooterShown;
			mPullFromStart = idle && mMode != Mode.PULL_FROM_END && !mRefreshableView.canScrollVertically(-1);
			mPullFromEnd = idle && mMode != Mode.PULL_FROM_START && !mRefreshableView.canScrollVertically(1);
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (mPullFromStart) {
				mHeader.showPull(dy, min);
			}
			if (mPullFromEnd) {
				mFooter.showPull(-dy, min);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mPullFromStart || mPullFromEnd) {
				mHeader.setVisibility(GONE);
				mFooter.setVisibility(GONE);
				if (action == MotionEvent.ACTION_UP && mPullFromStart && dy > min) {
					refreshFromStart();
				} else if (action == MotionEvent.ACTION_UP && mPullFromEnd && -dy > min) {
					refreshFromEnd();
				}
				mPullFromStart = mPullFromEnd = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** The header or footer label. */
	private static class LoadingLayout extends TextView {
		CharSequence mPull, mRelease, mRefreshing = "正在加载...", mUpdated;

		LoadingLayout(Context context, CharSequence pull, CharSequence release) {
			super(context);
			mPull = pull;
			mRelease = release;
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			setPadding(0, padding, 0, padding);
			setGravity(Gravity.CENTER);
			setVisibility(GONE);
		}

		void show(CharSequence label) {
			setText(TextUtils.isEmpty(mUpdated) ? label : label + "\n" + mUpdated);
			setVisibility(VISIBLE);
		}

		void showPull(float distance, float min) {
			if (distance > 0) {
				show(distance > min ? mRelease : mPull);
			} else {
				setVisibility(GONE);
			}
		}
	}
}
