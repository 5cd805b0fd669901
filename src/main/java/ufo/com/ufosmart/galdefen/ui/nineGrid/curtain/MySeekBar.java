/*
 * Draws a normal SeekBar, but onTouchEvent always returns false. Touches are never consumed and
 * pass to the parent, so the progress changes through code such as setProgress.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.curtain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 窗帘开合进度条：只显示进度，不接受拖动（窗帘由两侧按钮控制）
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
