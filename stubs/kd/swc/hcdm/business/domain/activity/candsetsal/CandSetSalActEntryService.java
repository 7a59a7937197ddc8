/*
 * Stand-in for the salary application's candidate salary activity on entry.
 */
package kd.swc.hcdm.business.domain.activity.candsetsal;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class CandSetSalActEntryService {
    public List<Long> confirmEntryTryPushCandidateBill(Map<Long, Long> entryBillIdMap, Map<Long, DynamicObject> chgRecordMap) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
