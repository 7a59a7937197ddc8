/*
 * Stand-in for the HR base platform's DynamicObject utilities: copy sets every value of one row on
 * another but the primary key; entry rows are copied as new rows (without their ids).
 */
package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class HRDynamicObjectUtils {
    public static void copy(DynamicObject from, DynamicObject to) {
        from.copy().getValues().forEach((name, value) -> {
            if ("id".equals(name)) {
                return;
            }
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(entry -> entry.set("id", 0L));
            }
            to.set(name, value);
        });
    }
}
