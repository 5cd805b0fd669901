/*
 * Minimal AdapterView that keeps one live child per adapter item and lays them edge to edge at
 * their measured widths, shifted left by scrollX. setAdapter and the data observer both call
 * rebuild; dragging changes scrollX and requests layout, and onLayout clamps it before placing the
 * children.
 */
package ufo.com.ufosmart.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一项从左到右排开，可以左右拖动，点一项回调 OnItemClickListener。
 * 适配器 notifyDataSetChanged 后重新取所有项。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int scrollX;
	private final int slop;
	private float downX, lastX;
	private boolean dragging;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter a) {
		if (adapter != null) adapter.unregisterDataSetObserver(observer);
		adapter = a;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		scrollX = 0;
		rebuild();
	}

	private void rebuild() {
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
		removeAllViewsInLayout();
		int n = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < n; i++) {
			// The old child at the same index is offered as convertView, so adapters that reuse it
			// keep their views across a refresh.
			View v = adapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams lp = v.getLayoutParams();
			if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// Passing true for preventRequestLayout avoids a layout request per child; the single
			// requestLayout below covers them all.
			addViewInLayout(v, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		int h = MeasureSpec.getSize(heightSpec);
		int childH = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
		int maxH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			// Children get unlimited width so each reports its natural width, and at most the
			// parent height unless that is unspecified.
			c.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childH);
			maxH = Math.max(maxH, c.getMeasuredHeight());
		}
		// Unless the height is exact, the list shrinks to its tallest child; the width stays as
		// super.onMeasure set it.
		if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) setMeasuredDimension(getMeasuredWidth(), maxH);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) x += getChildAt(i).getMeasuredWidth();
		// Clamps scrollX to 0..(content width - view width); with narrower content the upper bound
		// is negative and the max keeps it at 0. Five 100 px items in a 300 px view allow 0..200.
		scrollX = Math.max(0, Math.min(scrollX, x - (r - l)));
		x = -scrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			c.layout(x, 0, x + c.getMeasuredWidth(), c.getMeasuredHeight());
			x += c.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > slop) {
			dragging = true;
		}
		return dragging;
	}

	/** 拖动左右滚动；没拖动就抬起算点击，回调被点中的那一项 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || Math.abs(x - downX) > slop) {
				dragging = true;
				// Dragging left lowers x, so lastX - x is positive and the content moves left; the
				// next layout pass clamps it.
				scrollX += (int) (lastX - x);
				lastX = x;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging && adapter != null) {
				int y = (int) ev.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View c = getChildAt(i);
					if (x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()) {
						performItemClick(c, i, adapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		return true;
	}
}
