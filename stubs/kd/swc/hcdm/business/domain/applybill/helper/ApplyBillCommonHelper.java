/*
 * Stand-in for the salary application's apply bill helper.
 */
package kd.swc.hcdm.business.domain.applybill.helper;

public class ApplyBillCommonHelper {
    public static void tryTrigDetailSyncTask(Object param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
