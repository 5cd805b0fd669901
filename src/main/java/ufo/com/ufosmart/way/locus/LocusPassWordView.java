/*
 * Custom View that draws nine circles on a square grid centred in its bounds and records the order
 * in which a touch passes over them. onSizeChanged fixes the geometry that cx, cy, pointAt and
 * onDraw all read; touch events grow the shared path list; onDraw repaints from that list, the
 * drawing flag and the last touch point.
 */
package ufo.com.ufosmart.way.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 九个点，手指依次划过的点组成密码，点号 0..8 连成字符串（如 "0125"）。
 * 抬手时把密码交给 OnCompleteListener；clearPassword 清掉已划的轨迹。
 */
public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final List<Integer> path = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener listener;
	private float cell, left, top, touchX, touchY;
	private boolean drawing;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener l) {
		listener = l;
	}

	public void clearPassword() {
		path.clear();
		drawing = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The grid uses the shorter side and is centred along the longer one; in a 300x400 view,
		// cell is 100, left 0 and top 50.
		int size = Math.min(w, h);
		cell = size / 3f;
		left = (w - size) / 2f;
		top = (h - size) / 2f;
	}

	private float cx(int i) {
		return left + cell * (i % 3 + 0.5f);
	}

	private float cy(int i) {
		return top + cell * (i / 3 + 0.5f);
	}

	/** 手指下的点，没有则 -1 */
	private int pointAt(float x, float y) {
		// The hit radius is a third of a cell, the same radius onDraw uses for each ring, so only
		// touches on a drawn circle count.
		float r = cell / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - cx(i), dy = y - cy(i);
			if (dx * dx + dy * dy <= r * r) return i;
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		touchX = e.getX();
		touchY = e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// No break here: DOWN falls through to the MOVE case so the point under the first
			// touch is recorded at once.
			path.clear();
			drawing = true;
		case MotionEvent.ACTION_MOVE:
			int p = pointAt(touchX, touchY);
			// The contains check blocks revisits, so each dot appears at most once and a password
			// has at most nine digits.
			if (drawing && p >= 0 && !path.contains(p)) path.add(p);
			break;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				drawing = false;
				if (!path.isEmpty() && listener != null) {
					StringBuilder sb = new StringBuilder();
					for (int i : path) sb.append(i);
					listener.onComplete(sb.toString());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPassword();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = cell / 3;
		paint.setStrokeWidth(r / 6);
		for (int i = 0; i < 9; i++) {
			boolean on = path.contains(i);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? Color.rgb(0x3a, 0x9a, 0xf0) : Color.LTGRAY);
			canvas.drawCircle(cx(i), cy(i), r, paint);
			if (on) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx(i), cy(i), r / 3, paint);
			}
		}
		paint.setColor(Color.rgb(0x3a, 0x9a, 0xf0));
		for (int i = 1; i < path.size(); i++) {
			canvas.drawLine(cx(path.get(i - 1)), cy(path.get(i - 1)), cx(path.get(i)), cy(path.get(i)), paint);
		}
		if (drawing && !path.isEmpty()) {
			int last = path.get(path.size() - 1);
			// This trailing segment follows the finger from the last chosen dot until it lifts.
			canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
		}
	}
}
