/*
 * Stand-in for the salary base platform's permission service. The orgs the current user may use
 * are the "org" of the perm_userorg rows whose "user" is that user; a row with "allorg" true gives
 * every org.
 */
package kd.swc.hsbp.business.servicehelper;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;

public class SWCPermissionServiceHelper {
    public static HasPermOrgResult getPermOrgs(String appId, String entityNumber) {
        DynamicObject[] rows = new SWCDataServiceHelper("perm_userorg").queryOriginalArray("org,allorg",
                new QFilter("user", "=", RequestContext.get().getCurrUserId()).toArray());
        return new HasPermOrgResult(Arrays.stream(rows).anyMatch(row -> row.getBoolean("allorg")),
                Arrays.stream(rows).map(row -> row.getLong("org")).filter(org -> org != 0L).collect(Collectors.toList()));
    }
}
