/*
 * Stand-in for the host platform's internationalization service. A user's format is the row of
 * inte_userformat whose "user" is that user, with "groupseparator" and "decimalpoint" (one
 * character each); a user without one gets null.
 */
package kd.bos.servicehelper.inte;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.format.CurrencyFormatObject;
import kd.bos.entity.format.FormatObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class InteServiceHelper {
    public static FormatObject getUserFormat(long userId) {
        DynamicObject row = new SWCDataServiceHelper("inte_userformat").queryOne("groupseparator,decimalpoint",
                new QFilter("user", "=", userId).toArray());
        if (row == null) {
            return null;
        }
        return new FormatObject(new CurrencyFormatObject(row.getString("groupseparator").charAt(0),
                row.getString("decimalpoint").charAt(0)));
    }
}
