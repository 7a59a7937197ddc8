/*
 * Stand-in for the salary application's coordination helper of adjustment files.
 */
package kd.swc.hcdm.business.domain.coordination;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;

public class AdjFileCoordServiceHelper {
    public static Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, CoordBizOldMatcher matcher,
                                                                       Map<String, List<String>> keepOldFieldMap) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> revoke(DynamicObject verifBill) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> saveBizObject(DynamicObject verifBill, CoordBizContext context) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
