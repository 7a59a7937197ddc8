/*
 * Stand-in for the salary application's helper of the decision and adjustment temp forms.
 */
package kd.swc.hcdm.business.domain.decadjtemp;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hcdm.common.enums.HrDecSalaryBizType;

public class DecAdjTempHelper {
    public static boolean isUseAdjFile(HrDecSalaryBizType bizType) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Map<String, Object>> collectParamMap(DynamicObject[] tempDataArray) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static String genMatchKey(DynamicObject tempData, DynamicObject adjEntry, int index) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> getCommonParamMap() {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static void fileDataToDynamicObject(DynamicObject[] tempDataArray, Map<String, Map<String, Object>> paramMap) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
