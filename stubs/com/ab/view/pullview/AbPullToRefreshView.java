// Stand-in for AndBase's AbPullToRefreshView (com.ab): a vertical LinearLayout holding its child views
// (a list or grid). Pulling down while the content is at its top asks the header listener to refresh;
// pulling up while it is at its end asks the footer listener to load more. Each stays busy until the
// matching ...Finish() call.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private boolean loadMoreEnable = true;
	private boolean headerBusy;
	private boolean footerBusy;
	private float downY;
	private final int touchSlop;
	private final float pullDistance;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	/**
	 * Adds no header or footer view and accepts any child, so a pull moves nothing on screen;
	 * AndBase's view adds a header and a footer that follow the pull and throws when it holds no
	 * AdapterView or ScrollView.
	 */
	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener l) {
		footerListener = l;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		headerBusy = false;
	}

	public void onFooterLoadFinish() {
		footerBusy = false;
	}

	private View content() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private boolean canPullDown() {
		View c = content();
		return headerListener != null && !headerBusy && (c == null || !c.canScrollVertically(-1));
	}

	private boolean canPullUp() {
		View c = content();
		return loadMoreEnable && footerListener != null && !footerBusy && (c == null || !c.canScrollVertically(1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_UP:
				float dy = ev.getY() - downY;
				if (dy >= pullDistance && canPullDown()) {
					headerBusy = true;
					headerListener.onHeaderRefresh(this);
				} else if (dy <= -pullDistance && canPullUp()) {
					footerBusy = true;
					footerListener.onFooterLoad(this);
				}
				return true;
			default:
				return true;
		}
	}
}
