/*
 * Stand-in for the salary application's fetcher of person attributes for the temp forms.
 */
package kd.swc.hcdm.business.domain.decadjtemp;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class DecAdjTempFetchDataHelper {
    public static void batchFetchAndFillPersonAttrs(String tempEntityNumber, String billEntityNumber, Map<Long, DynamicObject> parentDataMap,
                                                    Map<Long, List<Map<String, Object>>> bussinessIdToAttrsList, Map<String, Object> commonParam) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
