/*
 * Stand-in for the salary application's adjustment file API helper, over hcdm_adjfileinfo rows
 * (id, boid, employee, enable, status, bsed, bsled). Each answers a map with "success", "message"
 * and "data":
 * - saveAdjFile: "data" is a list of field maps; each is saved as a row (boid defaults to its id);
 *   answers the ids.
 * - unableAdjFile: the rows whose id is in "ids" get enable "0"; answers their ids.
 * - abandonAdjFile: the rows whose boid is in the list get status "abandoned"; answers their ids.
 * - matchAdjFileVersion: the version of file "boid" in force on "date" (bsed <= date, and date
 *   before bsled where that is set); answers its id, or success false where none is.
 */
package kd.swc.hcdm.business.application.helper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import com.google.common.collect.ImmutableMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AdjFileInfoApiHelper {
    private static final String ENTITY = "hcdm_adjfileinfo";

    public static Map<String, Object> saveAdjFile(Map<String, Object> param) {
        DynamicObject[] rows = saveRows(ENTITY, param.get("data"));
        Arrays.stream(rows).filter(row -> row.get("boid") == null).forEach(row -> row.set("boid", row.getLong("id")));
        return answer(new SWCDataServiceHelper(ENTITY).save(rows));
    }

    /** Saves one row of the entity per field map; used by the decision record helper too. */
    @SuppressWarnings("unchecked")
    static DynamicObject[] saveRows(String entity, Object fieldMaps) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entity);
        DynamicObject[] rows = ((List<Map<String, Object>>) fieldMaps).stream().map(values -> {
            DynamicObject row = helper.generateEmptyDynamicObject();
            values.forEach(row::set);
            return row;
        }).toArray(DynamicObject[]::new);
        helper.save(rows);
        return rows;
    }

    /** The success answer with the rows' ids under "data". */
    static Map<String, Object> answer(Object[] rows) {
        return ImmutableMap.of("success", true, "message", "", "data",
                Arrays.stream(rows).map(row -> ((DynamicObject) row).getLong("id")).collect(Collectors.toList()));
    }

    public static Map<String, Object> unableAdjFile(Map<String, Object> param) {
        return update(new QFilter("id", "in", param.get("ids")), "enable", "0");
    }

    public static Map<String, Object> abandonAdjFile(List<Long> adjFileBoIds) {
        return update(new QFilter("boid", "in", adjFileBoIds), "status", "abandoned");
    }

    private static Map<String, Object> update(QFilter filter, String field, Object value) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(ENTITY);
        DynamicObject[] rows = helper.loadDynamicObjectArray(filter.toArray());
        Arrays.stream(rows).forEach(row -> row.set(field, value));
        return answer(helper.save(rows));
    }

    public static Map<String, Object> matchAdjFileVersion(Map<String, Object> param) {
        Date date = (Date) param.get("date");
        Optional<DynamicObject> version = Arrays.stream(new SWCDataServiceHelper(ENTITY).loadDynamicObjectArray(new QFilter("boid", "=", param.get("boid")).toArray()))
                .filter(row -> row.getDate("bsed") != null && !row.getDate("bsed").after(date)
                        && (row.getDate("bsled") == null || date.before(row.getDate("bsled"))))
                .findFirst();
        return version.isPresent() ? ImmutableMap.of("success", true, "message", "", "data", version.get().getLong("id"))
                : ImmutableMap.of("success", false, "message", "No version of adjustment file " + param.get("boid") + " is in force on " + date + ".");
    }
}
