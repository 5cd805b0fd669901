/*
 * Puts the clear icon in the right compound drawable slot only while there is text, and refreshes
 * it on every text change. A lift over that icon's column empties the field.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右边显示清除图标，点它清空文字。
 */
public class ClearEditText extends EditText {

	private Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A drawableRight set in XML is used as the icon if present; otherwise a system icon is
		// used.
		clear = getCompoundDrawables()[2];
		if (clear == null) clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables draws each drawable with its bounds as set, so the bounds are fixed
		// here to the intrinsic size.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		showClear();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The hit test runs from the start of the right padding area, which holds the icon and its
		// drawable padding, to the plain padding, with no vertical check.
		if (e.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& e.getX() >= getWidth() - getTotalPaddingRight() && e.getX() <= getWidth() - getPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(e);
	}
}
