/*
 * Starts device vibration, either for a fixed time or by an on/off pattern, using the system
 * Vibrator service fetched from an activity or passed in.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * @Description 震动
 */

public class VibratorUtil {
    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void Vibrate(Vibrator vib, long milliseconds) {
        vib.vibrate(milliseconds);
    }

    /**
     * @param activity
     * @param pattern  {停止 开启 停止 开启} 单位是毫秒
     * @param isRepeat 是否反复震动，如果是true，反复震动，如果是false，只震动一次
     */
    public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 1 makes the pattern loop from its second entry, so the delay at index 0
        // runs only once, while -1 plays the pattern a single time. For example, with {100, 400,
        // 200} it waits 100 ms once, then cycles 400 ms on and 200 ms off.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
