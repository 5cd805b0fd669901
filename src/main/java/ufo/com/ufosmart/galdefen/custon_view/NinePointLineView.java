/*
 * Draws a 3x3 grid of dots centered in the view. While a finger moves, each dot it comes within a
 * quarter cell of is appended once to a path, and the path's dots are joined by lines with a
 * trailing line to the finger; lifting the finger or a cancel clears the path.
 */
package ufo.com.ufosmart.galdefen.custon_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九点连线演示：手指划过的点依次连线，抬手后清空。
 */
public class NinePointLineView extends View {

	/**
	 * Dot indices 0..8 in touch order, each at most once.
	 */
	private final List<Integer> line = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x, y;

	public NinePointLineView(Context context) {
		super(context);
		paint.setColor(Color.CYAN);
		paint.setStrokeWidth(8);
	}

	/**
	 * Cell size is a third of the shorter side, which keeps the grid square.
	 */
	private float step() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float px(int i) {
		// Example: with width 600 and height 900, step is 200, so dot 4 (column 1) sits at x = 0 +
		// 200*1.5 = 300 and y = 150 + 300 = 450.
		return (getWidth() - 3 * step()) / 2 + step() * (i % 3 + 0.5f);
	}

	private float py(int i) {
		return (getHeight() - 3 * step()) / 2 + step() * (i / 3 + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		x = e.getX();
		y = e.getY();
		if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			line.clear();
		} else {
			// The hit radius is a quarter cell, for example 50 px when step is 200.
			float r = step() / 4;
			for (int i = 0; i < 9; i++) {
				if (!line.contains(i) && Math.hypot(x - px(i), y - py(i)) <= r) line.add(i);
			}
		}
		invalidate();
		// Returning true keeps the move and up events coming after the down event.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Selected dots are drawn with a 24 px radius and the others with 14 px.
		for (int i = 0; i < 9; i++) canvas.drawCircle(px(i), py(i), line.contains(i) ? 24 : 14, paint);
		for (int i = 1; i < line.size(); i++)
			canvas.drawLine(px(line.get(i - 1)), py(line.get(i - 1)), px(line.get(i)), py(line.get(i)), paint);
		if (!line.isEmpty()) canvas.drawLine(px(line.get(line.size() - 1)), py(line.get(line.size() - 1)), x, y, paint);
	}
}
