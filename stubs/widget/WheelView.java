// Stand-in for the android-wheel library's WheelView (bundled by com.wwyuchen.whellviewlibrary), not served by
// Maven Central: a small working wheel. It shows the adapter's items around the current one (the middle row),
// a vertical drag moves one item per row height, a fast fling several more; past either end it stops, or wraps when
// cyclic. Every change of the current item is reported to the changing listeners.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
	/** rows shown above and below the current item */
	private static final int AROUND = 2;

	private WheelViewAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final GestureDetector gestures;
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// faster than 10 rows a second: on by where the fling would carry it in 0.3 s
				float h = itemHeight();
				if (Math.abs(vy) > 10 * h) {
					move(-Math.round(vy * 0.3f / h));
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		removeAllViews(); // rows of another adapter are not reused
		int count = count();
		if (currentItem >= count) {
			currentItem = 0;
		}
		showItems();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out of range: wraps round when cyclic, otherwise ignored. */
	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Moves by steps rows, stopping at the ends unless cyclic. */
	private void move(int steps) {
		int count = count();
		if (steps == 0 || count == 0) {
			return;
		}
		int target = currentItem + steps;
		if (!cyclic) {
			target = Math.max(0, Math.min(count - 1, target));
		}
		setCurrentItem(target);
	}

	private float itemHeight() {
		View row = getChildCount() > 0 ? getChildAt(0) : null;
		if (row != null && row.getHeight() > 0) {
			return row.getHeight();
		}
		return 40 * getResources().getDisplayMetrics().density;
	}

	private void showItems() {
		int count = count();
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		if (count == 0) {
			return;
		}
		for (int off = -AROUND; off <= AROUND; off++) {
			int index = currentItem + off;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			int slot = off + AROUND;
			View convert = slot < old.size() ? old.get(slot) : null;
			boolean blank = index < 0 || index >= count;
			// a row past an end keeps the rows' height but shows nothing
			View row = adapter.getItem(blank ? 0 : index, convert, this);
			row.setVisibility(blank ? INVISIBLE : VISIBLE);
			row.setAlpha(off == 0 ? 1f : 0.4f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		if (gestures.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			return true;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				dragged = 0;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				dragged += ev.getY() - lastY;
				lastY = ev.getY();
				float h = itemHeight();
				// dragging up brings the next items into the middle
				int steps = (int) (-dragged / h);
				if (steps != 0) {
					dragged += steps * h;
					move(steps);
				}
				break;
			default:
				break;
		}
		return true;
	}
}
