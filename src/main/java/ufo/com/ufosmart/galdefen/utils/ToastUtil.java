/*
 * Shows a short-duration toast with the given text from any context.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void ShowToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
