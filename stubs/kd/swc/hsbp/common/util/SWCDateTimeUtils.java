/*
 * Stand-in for the salary base platform's date utilities: getDayDate gives the date at midnight.
 */
package kd.swc.hsbp.common.util;

import java.util.Calendar;
import java.util.Date;

public class SWCDateTimeUtils {
    public static Date getDayDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
