/*
 * Splits its height into 27 equal rows, A to Z and then #, and maps the y of each touch to a row.
 * chosen holds the highlighted row, or -1 when there is none; touches update it and onDraw colours
 * it.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A–Z 索引条：手指按住或滑过某个字母时回调该字母，并在 setTextView 给的 TextView 中大字显示它。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a height of 540 px gives 20 px rows, 16 px text when the width is at least 20
		// px, and the A baseline at 16.
		float h = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.rgb(0x3a, 0x9a, 0xf0) : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Example: y 100 of 540 gives index 5, "F"; a y at or past the bottom gives 27 or more and
		// is ignored.
		int i = (int) (e.getY() / getHeight() * LETTERS.length);
		if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			// Lifting or cancelling clears the highlight and hides the big letter without calling
			// the listener.
			chosen = -1;
			if (textView != null) textView.setVisibility(View.INVISIBLE);
		} else if (i >= 0 && i < LETTERS.length && i != chosen) {
			// The listener fires only when the row changes, so sliding within one letter reports
			// that letter once.
			chosen = i;
			if (listener != null) listener.onTouchingLetterChanged(LETTERS[i]);
			if (textView != null) {
				textView.setText(LETTERS[i]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the move and up events coming after the down.
		return true;
	}
}
