/*
 * Returns today's date as month-day without zero padding, adding one because Calendar months start
 * at zero.
 */
package ufo.com.ufosmart.galdefen.utils;

import java.util.Calendar;

public class DateUtil {

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return "" + month + "-" + day;
    }


}
