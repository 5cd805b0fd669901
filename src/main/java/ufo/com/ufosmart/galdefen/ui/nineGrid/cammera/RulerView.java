/*
 * Draws a 24-hour timeline scrolled so that currentMinute sits under a fixed red centre line, at
 * two density-independent pixels per minute. setCurrent moves the timeline from code. Touch moves
 * it by dragging or by tapping a mark, and each lift reports the centre time to SelectInf. clamp
 * keeps the minutes as a float from 0 to 1439.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 回放时间刻度尺：0:00到24:00横向刻度，中间红线为当前时间。
 * 左右拖动刻度尺或点一下某个刻度，松手后把红线处的时分通过SelectInf回调出去
 */
public class RulerView extends View {

    public interface SelectInf {
        void timeSelect(int hour, int minute);
    }

    private static final int DAY_MINUTES = 24 * 60;
    private SelectInf selectInf;
    /** 红线所指的分钟数 0..1439 */
    private float currentMinute;
    private final float pxPerMinute;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragged;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // With density 3 this is 6 px per minute, so a 1080 px wide view shows 90 minutes on each
        // side of the line.
        pxPerMinute = 2 * density;
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSelectInf(SelectInf selectInf) {
        this.selectInf = selectInf;
    }

    public void setCurrent(int hour, int minute) {
        currentMinute = clamp(hour * 60 + minute);
        invalidate();
    }

    private float clamp(float m) {
        return Math.max(0, Math.min(DAY_MINUTES - 1, m));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        float center = w / 2f;
        paint.setColor(Color.GRAY);
        // 只画屏幕内的刻度：每10分钟一短刻度，整点一长刻度并标注
        int first = (int) Math.max(0, currentMinute - center / pxPerMinute) / 10 * 10;
        // This can reach 1440, which draws the closing 24:00 mark.
        int last = (int) Math.min(DAY_MINUTES, currentMinute + center / pxPerMinute);
        for (int m = first; m <= last; m += 10) {
            float x = center + (m - currentMinute) * pxPerMinute;
            boolean hourMark = m % 60 == 0;
            canvas.drawLine(x, 0, x, hourMark ? h / 2f : h / 4f, paint);
            if (hourMark) {
                canvas.drawText(String.format("%02d:00", m / 60), x, h - paint.descent(), paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(center, 0, center, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop do not scroll; once the slop is exceeded, dragged
                // stays true until the next down.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // 手指右移时间往回走
                    currentMinute = clamp(currentMinute - (event.getX() - lastX) / pxPerMinute);
                    lastX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // 点击：把点中的刻度移到红线处
                    currentMinute = clamp(currentMinute + (event.getX() - getWidth() / 2f) / pxPerMinute);
                    invalidate();
                }
                if (selectInf != null) {
                    // Truncates, so 605.7 reports 10:05.
                    int m = (int) currentMinute;
                    selectInf.timeSelect(m / 60, m % 60);
                }
                return true;
        }
        // Other actions, including cancel, get View's default handling and report nothing.
        return super.onTouchEvent(event);
    }
}
