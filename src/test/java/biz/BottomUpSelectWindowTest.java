/*
 * Robolectric tests that drive BottomUpSelectWindow as a user would: each builds the window with
 * one to three item lists, opens it through open with business type 7 and a recording listener,
 * then drags wheels, clicks submit or touches the root. select results land in selected and each
 * change callback is appended to changes as level|name|type, so assertions read those two fields.
 */
package biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wwyuchen.whellviewlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import widget.WheelView;

/** The bottom wheel popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomUpSelectWindowTest {
    private Activity activity;
    private WvSelectBean selected;
    private final List<String> changes = new ArrayList<>();

    private final WvSelectInterface listener = new WvSelectInterface() {
        @Override
        public void select(WvSelectBean bean) {
            selected = bean;
        }

        @Override
        public void change(WheelView wheelView, String leval, String name, int type) {
            changes.add(leval + "|" + name + "|" + type);
        }
    };

    @Before
    public void setUp() {
        // A fully set-up Activity supplies the decor view the popup is shown against.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BottomUpSelectWindow open(BottomUpSelectWindow w) {
        w.setBizType(7);
        w.setSelectBean(new WvSelectBean());
        w.setWvSelectInterface(listener);
        w.show(activity.getWindow().getDecorView());
        // Runs everything queued on the main looper so work posted while showing has run before
        // views are found or touched.
        ShadowLooper.idleMainLooper();
        return w;
    }

    private static View find(BottomUpSelectWindow w, int id) {
        return w.getContentView().findViewById(id);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a wheel upwards by rows rows, one row per 200 ms (too slow for a fling). */
    private static void dragUp(WheelView wheel, int rows) {
        View row = wheel.getChildAt(0);
        // Falls back to 40 dp when the first row has not been laid out, which is 80 px at density
        // 2.
        float h = row.getHeight() > 0 ? row.getHeight() : 40 * wheel.getResources().getDisplayMetrics().density;
        float y = 500;
        touch(wheel, MotionEvent.ACTION_DOWN, y);
        for (int i = 0; i < rows; i++) {
            // Each step moves the touch up by one row height, advancing the wheel one item, so two
            // steps from "1F" reach "3F".
            y -= h;
            SystemClock.sleep(200);
            touch(wheel, MotionEvent.ACTION_MOVE, y);
        }
        SystemClock.sleep(200);
        touch(wheel, MotionEvent.ACTION_UP, y);
    }

    @Test
    public void threeWheels_scrolledChoiceReachesListenerOnSubmit() {
        BottomUpSelectWindow w = open(new BottomUpSelectWindow(activity,
                Arrays.asList("1F", "2F", "3F"), Arrays.asList("客厅", "卧室"), Arrays.asList("开", "关", "停")));

        // Two rows down the first list and one down the second; the third wheel stays on its first
        // item.
        dragUp((WheelView) find(w, R.id.wv_one), 2);
        dragUp((WheelView) find(w, R.id.wv_two), 1);
        find(w, R.id.tv_submit).performClick();

        assertEquals("3F", selected.getFristSelect());
        assertEquals("卧室", selected.getSecondSelect());
        assertEquals("开", selected.getThreeSelect());
        // The value set through setBizType in open comes back on the submitted bean.
        assertEquals(7, selected.getType());
        assertFalse(w.isShowing());
    }

    @Test
    public void oneWheel_othersHiddenAndTheirFieldsLeftEmpty() {
        BottomUpSelectWindow w = open(new BottomUpSelectWindow(activity, Arrays.asList("a", "b")));

        assertEquals(View.VISIBLE, find(w, R.id.wv_one).getVisibility());
        assertEquals(View.GONE, find(w, R.id.wv_two).getVisibility());
        assertEquals(View.GONE, find(w, R.id.wv_three).getVisibility());
        find(w, R.id.tv_submit).performClick();

        assertEquals("a", selected.getFristSelect());
        // Hidden wheels leave their bean fields null rather than empty strings.
        assertNull(selected.getSecondSelect());
        assertNull(selected.getThreeSelect());
    }

    @Test
    public void twoWheels_emptyThirdListHidesWheelThree() {
        BottomUpSelectWindow w = open(new BottomUpSelectWindow(activity,
                Arrays.asList("a"), Arrays.asList("x", "y"), new ArrayList<String>()));

        assertEquals(View.VISIBLE, find(w, R.id.wv_two).getVisibility());
        assertEquals(View.GONE, find(w, R.id.wv_three).getVisibility());
    }

    @Test
    public void wheelThree_reportsEachChangeWithEmptyLevelAndBizType() {
        BottomUpSelectWindow w = open(new BottomUpSelectWindow(activity,
                Arrays.asList("a"), Arrays.asList("x"), Arrays.asList("10", "20", "30")));

        dragUp((WheelView) find(w, R.id.wv_three), 1);
        // Dragging wheel one must add nothing, so only wheel three's single step is reported, with
        // an empty level and type 7.
        dragUp((WheelView) find(w, R.id.wv_one), 1);

        assertEquals(Arrays.asList("|20|7"), changes);
        // Change callbacks alone must not call select.
        assertNull(selected);
    }

    @Test
    public void touchAbovePanel_slidesOutAndCloses_touchOnPanelDoesNot() {
        BottomUpSelectWindow w = open(new BottomUpSelectWindow(activity, Arrays.asList("a")));
        View root = w.getContentView();
        View panel = find(w, R.id.ll_panel);

        // One pixel below the panel top lies on the panel and keeps the window open; one pixel
        // above it closes the window after the slide-out.
        touch(root, MotionEvent.ACTION_UP, panel.getTop() + 1);
        // Advances the looper a second so the slide-out animation and any delayed dismiss can
        // finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(w.isShowing());

        touch(root, MotionEvent.ACTION_UP, panel.getTop() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(w.isShowing());
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(selected);
    }
}
