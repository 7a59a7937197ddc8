/*
 * Stand-in for the salary application's push of onboarding information to candidate salary bills.
 */
package kd.swc.hcdm.business.domain.canddecapprbill;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class OnBrdInfoPushToCandSetSalApplService {
    public static Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
