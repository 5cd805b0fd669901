/*
 * Draws a rounded track and a white knob from the checked flag. performClick flips the flag, and
 * View calls performClick on a tap only while the view is clickable, which the constructor turns
 * on.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.sence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点一下切换开/关并通知 OnSwitchChangedListener；setChecked 只改状态不通知。
 * setClickable(false) 后点击不再切换。
 */
public class SlideSwitchView extends View {

	public interface OnSwitchChangedListener {
		void onSwitchChange(SlideSwitchView switchView, boolean isChecked);
	}

	private boolean checked;
	private OnSwitchChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlideSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnChangeListener(OnSwitchChangedListener l) {
		listener = l;
	}

	public void setChecked(boolean c) {
		checked = c;
		invalidate();
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) listener.onSwitchChange(this, checked);
		// The listener runs before super.performClick and sees the new state; calling performClick
		// directly toggles the flag even when the view is not clickable.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The default size is 52x28 dp, for example 104x56 px at density 2; exact or smaller
		// limits from the parent override it through resolveSize.
		setMeasuredDimension(resolveSize((int) (52 * d), widthSpec), resolveSize((int) (28 * d), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is 2 px less than half the height; the knob sits at the left end when
		// off and at the right end when on.
		canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
	}
}
