/*
 * Stand-in for the salary base platform's permission service.
 */
package kd.swc.hsbp.business.servicehelper;

import kd.bos.permission.api.HasPermOrgResult;

public class SWCPermissionServiceHelper {
    public static HasPermOrgResult getPermOrgs(String appId, String entityNumber) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
