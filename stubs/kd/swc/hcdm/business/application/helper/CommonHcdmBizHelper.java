/*
 * Stand-in for the salary application's common helper.
 */
package kd.swc.hcdm.business.application.helper;

public class CommonHcdmBizHelper {
    public static String getInteractionConfirmResult() {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
