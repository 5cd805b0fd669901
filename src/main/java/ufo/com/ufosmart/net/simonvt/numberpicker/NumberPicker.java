/*
 * Vertical stack of a + button, the value text and a - button, built in code. The range fields all
 * start at 0, so until setMinValue or setMaxValue widens the range, clicks leave the value at 0
 * and never reach the listener.
 */
package ufo.com.ufosmart.net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字选择器：上下两个按钮加一个数字，值在 min..max 之间循环。
 * 只有按钮改动的值才通知监听器，setValue 不通知。
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private int minValue, maxValue, value;
	private OnValueChangeListener listener;
	private final TextView text;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		addView(button(context, "+", 1));
		addView(text);
		addView(button(context, "-", -1));
		show();
	}

	private Button button(Context context, String label, final int step) {
		Button b = new Button(context);
		b.setText(label);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				step(step);
			}
		});
		return b;
	}

	/** 按一次按钮：越界时绕到另一端 */
	private void step(int step) {
		int old = value;
		// With range 1..12: at 12, + gives 13, which wraps to 1; at 1, - gives 0, which wraps to
		// 12.
		int v = value + step;
		if (v > maxValue) v = minValue;
		if (v < minValue) v = maxValue;
		value = v;
		show();
		// The old != value check skips the callback when min equals max and wrapping lands on the
		// same value.
		if (listener != null && old != value) listener.onValueChange(this, old, value);
	}

	private void show() {
		text.setText(String.valueOf(value));
	}

	public void setOnValueChangedListener(OnValueChangeListener l) {
		listener = l;
	}

	public void setValue(int v) {
		value = Math.max(minValue, Math.min(maxValue, v));
		show();
	}

	public void setMinValue(int v) {
		minValue = v;
		// Raising min past max drags max along: range 0..5 then setMinValue(8) gives 8..8, and the
		// value is re-clamped to 8.
		if (maxValue < v) maxValue = v;
		setValue(value);
	}

	public void setMaxValue(int v) {
		maxValue = v;
		if (minValue > v) minValue = v;
		setValue(value);
	}
}
