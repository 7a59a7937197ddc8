/*
 * Stand-in for the salary base platform's string utilities.
 */
package kd.swc.hsbp.common.util;

public class SWCStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
