/*
 * Stand-in for the salary application's coordination helper of adjustment files:
 * - matchExistBizObject: for each asked entity, the stored rows that the matcher finds for the bill.
 * - saveBizObject: saves the adjustment file the bill describes: the hcdm_adjfileinfo row of the
 *   bill's employee (employee, org, coordbill = the bill id, source "coord", enable "1", boid
 *   defaulting to its id as saveAdjFile gives it), updating the one coordination saved before;
 *   answers success and its id under "data".
 * - revoke: deletes the adjustment files that coordination saved for the bill's employee.
 */
package kd.swc.hcdm.business.domain.coordination;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AdjFileCoordServiceHelper {
    private static final String ADJ_FILE = "hcdm_adjfileinfo";

    public static Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, CoordBizOldMatcher matcher,
                                                                       Map<String, List<String>> keepOldFieldMap) {
        Map<String, List<DynamicObject>> result = new HashMap<>(keepOldFieldMap.size());
        keepOldFieldMap.keySet().forEach(entity -> result.put(entity,
                Arrays.asList(new SWCDataServiceHelper(entity).queryOriginalArray("*", matcher.getMatchFilter(verifBill).toArray()))));
        return result;
    }

    private static QFilter coordFiles(DynamicObject verifBill) {
        return new QFilter("employee", "=", verifBill.getLong("employee.id")).and("source", "=", "coord");
    }

    public static Map<String, Object> revoke(DynamicObject verifBill) {
        new SWCDataServiceHelper(ADJ_FILE).deleteByFilter(coordFiles(verifBill).toArray());
        return ImmutableMap.of("success", true);
    }

    public static Map<String, Object> saveBizObject(DynamicObject verifBill, CoordBizContext context) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ADJ_FILE);
        DynamicObject file = helper.queryOne("*", coordFiles(verifBill).toArray());
        file = file == null ? helper.generateEmptyDynamicObject() : file;
        file.set("employee", verifBill.getLong("employee.id"));
        file.set("org", verifBill.getLong("org.id"));
        file.set("coordbill", context.getVerifBill().getLong("id"));
        file.set("source", "coord");
        file.set("enable", "1");
        helper.save(new DynamicObject[]{file});
        if (file.get("boid") == null) {
            file.set("boid", file.getLong("id"));
            helper.save(new DynamicObject[]{file});
        }
        return ImmutableMap.of("success", true, "data", file.getLong("id"));
    }
}
