/*
 * Stand-in for the salary application's adjustment file query helper.
 */
package kd.swc.hcdm.business.domain.salaryadjfile;

import java.util.Map;

public class AdjFileQueryServiceHelper {
    public static Map<String, Object> queryAdjFileBoByEmp(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
