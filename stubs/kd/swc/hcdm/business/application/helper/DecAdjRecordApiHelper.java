/*
 * Stand-in for the salary application's decision record API helper, over hcdm_decadjrecord rows
 * (id, employee, adjfile, assignment, standarditem, amount, bsed, bsled). Each answers a map with
 * "success", "message" and "data":
 * - saveDecAdjRecords: "data" is a list of field maps, each saved as a row; answers the ids.
 * - terminateBy...: the records of "adjFileId" (field adjfile) or "assignmentId" (assignment), and
 *   of "itemId" (standarditem) for the ...Item forms, that are still open (no bsled) end on
 *   "terminateDate"; answers their ids.
 */
package kd.swc.hcdm.business.application.helper;

import java.util.Arrays;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class DecAdjRecordApiHelper {
    private static final String ENTITY = "hcdm_decadjrecord";

    public static Map<String, Object> saveDecAdjRecords(Map<String, Object> param) {
        return AdjFileInfoApiHelper.answer(AdjFileInfoApiHelper.saveRows(ENTITY, param.get("data")));
    }

    public static Map<String, Object> terminateByFile(Map<String, Object> param) {
        return terminate(param, new QFilter("adjfile", "=", param.get("adjFileId")));
    }

    public static Map<String, Object> terminateByFileItem(Map<String, Object> param) {
        return terminate(param, new QFilter("adjfile", "=", param.get("adjFileId")).and("standarditem", "=", param.get("itemId")));
    }

    public static Map<String, Object> terminateByAssignment(Map<String, Object> param) {
        return terminate(param, new QFilter("assignment", "=", param.get("assignmentId")));
    }

    public static Map<String, Object> terminateByAssignmentItem(Map<String, Object> param) {
        return terminate(param, new QFilter("assignment", "=", param.get("assignmentId")).and("standarditem", "=", param.get("itemId")));
    }

    private static Map<String, Object> terminate(Map<String, Object> param, QFilter filter) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ENTITY);
        DynamicObject[] rows = Arrays.stream(helper.loadDynamicObjectArray(filter.toArray()))
                .filter(row -> row.get("bsled") == null).toArray(DynamicObject[]::new);
        Arrays.stream(rows).forEach(row -> row.set("bsled", param.get("terminateDate")));
        return AdjFileInfoApiHelper.answer(helper.save(rows));
    }
}
