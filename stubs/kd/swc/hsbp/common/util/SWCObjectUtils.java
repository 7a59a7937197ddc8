/*
 * Stand-in for the salary base platform's object utilities: null, empty text, collections, maps
 * and arrays count as empty.
 */
package kd.swc.hsbp.common.util;

import java.util.Collection;
import java.util.Map;

public class SWCObjectUtils {
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        return object instanceof Object[] && ((Object[]) object).length == 0;
    }
}
