/*
 * Stand-in for the salary application's candidate salary activity on entry. An entry bill has a
 * candidate salary bill where a hcdm_candsetsalappl row's "onbrdinfo" is the bill id; pushing it
 * sets the row's "chgrecord" to the bill's change record and "pushstatus" to "1". It answers the
 * change record ids of the pushed bills.
 */
package kd.swc.hcdm.business.domain.activity.candsetsal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class CandSetSalActEntryService {
    public List<Long> confirmEntryTryPushCandidateBill(Map<Long, Long> entryBillIdMap, Map<Long, DynamicObject> chgRecordMap) {
        List<Long> chgRecordIds = new ArrayList<>();
        if (entryBillIdMap.isEmpty()) {
            return chgRecordIds;
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_candsetsalappl");
        DynamicObject[] bills = helper.loadDynamicObjectArray(new QFilter("onbrdinfo", "in", entryBillIdMap.keySet()).toArray());
        for (DynamicObject bill : bills) {
            Long chgRecordId = entryBillIdMap.get(bill.getLong("onbrdinfo"));
            bill.set("chgrecord", chgRecordId);
            bill.set("pushstatus", "1");
            chgRecordIds.add(chgRecordId);
        }
        helper.save(bills);
        return chgRecordIds;
    }
}
