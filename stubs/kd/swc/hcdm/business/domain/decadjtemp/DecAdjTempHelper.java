/*
 * Stand-in for the salary application's helper of the decision and adjustment temp forms.
 * isUseAdjFile reads the application's setting of a business type: the row of hcdm_decsalarysetting
 * whose "biztype" is the type's name, field "isuseadjfile"; false where there is none.
 */
package kd.swc.hcdm.business.domain.decadjtemp;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hcdm.common.enums.HrDecSalaryBizType;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class DecAdjTempHelper {
    public static boolean isUseAdjFile(HrDecSalaryBizType bizType) {
        DynamicObject setting = new SWCDataServiceHelper("hcdm_decsalarysetting").queryOne("isuseadjfile",
                new QFilter("biztype", "=", bizType.name()).toArray());
        return setting != null && setting.getBoolean("isuseadjfile");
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
