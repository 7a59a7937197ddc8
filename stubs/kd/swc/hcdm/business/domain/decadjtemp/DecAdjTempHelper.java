/*
 * Stand-in for the salary application's helper of the decision and adjustment temp forms.
 * - isUseAdjFile reads the application's setting of a business type: the row of
 *   hcdm_decsalarysetting whose "biztype" is the type's name, field "isuseadjfile"; false where
 *   there is none.
 * - Person attributes: the rows of hcdm_decadjpersonattr name them, "field" on an adjentry row and
 *   "billfield" on the parent bill (the same name where empty). getCommonParamMap gives that
 *   mapping, field to bill field; collectParamMap gives, per entry (key genMatchKey: row id and
 *   entry index), a map of the attribute fields the entry still lacks; fileDataToDynamicObject
 *   writes the fetched values of those maps onto the entries.
 */
package kd.swc.hcdm.business.domain.decadjtemp;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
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
        Map<String, Map<String, Object>> paramMap = new HashMap<>();
        Map<String, Object> fields = getCommonParamMap();
        for (DynamicObject tempData : tempDataArray) {
            DynamicObjectCollection adjEntries = tempData.getDynamicObjectCollection("adjentry");
            for (int index = 0; index < adjEntries.size(); index++) {
                Map<String, Object> attrs = new HashMap<>();
                for (String field : fields.keySet()) {
                    if (adjEntries.get(index).get(field) == null) {
                        attrs.put(field, null);
                    }
                }
                if (!attrs.isEmpty()) {
                    paramMap.put(genMatchKey(tempData, adjEntries.get(index), index), attrs);
                }
            }
        }
        return paramMap;
    }

    public static String genMatchKey(DynamicObject tempData, DynamicObject adjEntry, int index) {
        return tempData.getLong("id") + "_" + index;
    }

    public static Map<String, Object> getCommonParamMap() {
        Map<String, Object> fields = new HashMap<>();
        for (DynamicObject attr : new SWCDataServiceHelper("hcdm_decadjpersonattr").queryOriginalArray("field,billfield", null)) {
            String billField = attr.getString("billfield");
            fields.put(attr.getString("field"), billField == null || billField.isEmpty() ? attr.getString("field") : billField);
        }
        return fields;
    }

    public static void fileDataToDynamicObject(DynamicObject[] tempDataArray, Map<String, Map<String, Object>> paramMap) {
        for (DynamicObject tempData : tempDataArray) {
            DynamicObjectCollection adjEntries = tempData.getDynamicObjectCollection("adjentry");
            for (int index = 0; index < adjEntries.size(); index++) {
                DynamicObject adjEntry = adjEntries.get(index);
                Map<String, Object> attrs = paramMap.get(genMatchKey(tempData, adjEntry, index));
                if (attrs != null) {
                    attrs.forEach(adjEntry::set);
                }
            }
        }
    }
}
