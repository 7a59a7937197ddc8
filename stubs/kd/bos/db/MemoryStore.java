/*
 * Stand-in for the host platform's database: one in-memory table per entity number, shared by
 * SWCDataServiceHelper, SaveServiceHelper and OperationServiceImpl. Saving stores a copy, upserting
 * by "id" (an id of 0 gets DB.genLongId, and so do new entry rows); every read returns copies.
 */
package kd.bos.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class MemoryStore {
    private static Map<String, Map<Long, DynamicObject>> tables = new HashMap<>();

    public static synchronized void save(DynamicObject[] rows) {
        for (DynamicObject row : rows) {
            String entity = row.getDataEntityType().getName();
            assignIds(row, entity);
            tables.computeIfAbsent(entity, key -> new LinkedHashMap<>()).put(row.getLong("id"), row.copy());
        }
    }

    private static void assignIds(DynamicObject row, String entity) {
        if (row.getLong("id") == 0L) {
            row.set("id", DB.genLongId(entity));
        }
        for (Object value : row.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(entry -> assignIds(entry, entity));
            }
        }
    }

    /** Copies of the rows that match every filter, each keeping only its matching entry rows. */
    public static synchronized List<DynamicObject> query(String entity, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : tables.getOrDefault(entity, new HashMap<>()).values()) {
            if (QFilter.matchAll(filters, row)) {
                DynamicObject copy = row.copy();
                QFilter.pruneAll(filters, copy);
                result.add(copy);
            }
        }
        return result;
    }

    public static synchronized DynamicObject get(String entity, Object pk) {
        DynamicObject row = tables.getOrDefault(entity, new HashMap<>()).get(Long.valueOf(String.valueOf(pk)));
        return row == null ? null : row.copy();
    }

    public static synchronized void delete(String entity, Object pk) {
        tables.getOrDefault(entity, new HashMap<>()).remove(Long.valueOf(String.valueOf(pk)));
    }

    public static synchronized void deleteByFilter(String entity, QFilter[] filters) {
        tables.getOrDefault(entity, new HashMap<>()).values().removeIf(row -> QFilter.matchAll(filters, row));
    }

    /** A copy of every table, for TX to restore on rollback. */
    public static synchronized Map<String, Map<Long, DynamicObject>> snapshot() {
        Map<String, Map<Long, DynamicObject>> copy = new HashMap<>();
        tables.forEach((entity, rows) -> {
            Map<Long, DynamicObject> rowsCopy = new LinkedHashMap<>();
            rows.forEach((id, row) -> rowsCopy.put(id, row.copy()));
            copy.put(entity, rowsCopy);
        });
        return copy;
    }

    public static synchronized void restore(Map<String, Map<Long, DynamicObject>> snapshot) {
        tables = snapshot;
    }

    /** Empties every table; tests start from a clean store with it. */
    public static synchronized void clear() {
        tables = new HashMap<>();
    }
}
