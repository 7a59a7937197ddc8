/*
 * Stand-in for the salary application's push of onboarding information to candidate salary
 * applications: for each onboarding bill (key: its id) it saves a full hcdm_candsetsalappl row with
 * every value of the bill and "onbrdinfo" set to the bill id, and answers the rows by bill id.
 */
package kd.swc.hcdm.business.domain.canddecapprbill;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class OnBrdInfoPushToCandSetSalApplService {
    public static Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candsetsalappl");
        Map<Long, DynamicObject> result = new HashMap<>(originDynamicObjectMap.size());
        originDynamicObjectMap.forEach((onBrdId, onBrdInfo) -> {
            DynamicObject appl = helper.generateEmptyDynamicObject();
            HRDynamicObjectUtils.copy(onBrdInfo, appl);
            appl.set("onbrdinfo", onBrdId);
            helper.save(new DynamicObject[]{appl});
            result.put(onBrdId, appl);
        });
        return result;
    }
}
