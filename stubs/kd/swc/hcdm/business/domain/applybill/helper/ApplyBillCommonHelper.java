/*
 * Stand-in for the salary application's apply bill helper. tryTrigDetailSyncTask triggers the
 * detail sync of the sync records not yet triggered: their "syncstatus" becomes "1".
 */
package kd.swc.hcdm.business.domain.applybill.helper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class ApplyBillCommonHelper {
    public static void tryTrigDetailSyncTask(Object param) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_applybillsyncrecord");
        DynamicObject[] records = helper.loadDynamicObjectArray(new QFilter("syncstatus", "!=", "1").toArray());
        Arrays.stream(records).forEach(record -> record.set("syncstatus", "1"));
        helper.save(records);
    }
}
