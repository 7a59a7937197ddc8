/*
 * Stand-in for the salary application's fetcher of person attributes for the temp forms: each
 * attribute map of a bill gets, for each of its fields, the value of the mapped field (commonParam:
 * field to bill field, see DecAdjTempHelper) on that parent bill.
 */
package kd.swc.hcdm.business.domain.decadjtemp;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class DecAdjTempFetchDataHelper {
    public static void batchFetchAndFillPersonAttrs(String tempEntityNumber, String billEntityNumber, Map<Long, DynamicObject> parentDataMap,
                                                    Map<Long, List<Map<String, Object>>> bussinessIdToAttrsList, Map<String, Object> commonParam) {
        bussinessIdToAttrsList.forEach((billId, attrsList) -> {
            DynamicObject bill = parentDataMap.get(billId);
            attrsList.forEach(attrs -> attrs.replaceAll((field, value) -> bill.get(String.valueOf(commonParam.getOrDefault(field, field)))));
        });
    }
}
