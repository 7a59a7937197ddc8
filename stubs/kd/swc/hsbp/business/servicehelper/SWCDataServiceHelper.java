/*
 * Stand-in for the salary base platform's data service of one entity, over the in-memory store
 * (MemoryStore): queries give whole rows (the selected properties are not narrowed), ordered by
 * "field desc|asc" where asked; saves and deletes change the store.
 */
package kd.swc.hsbp.business.servicehelper;

import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

/**
 * Each instance is tied to one entity name. queryOne with an order sorts only on the first word of
 * orderBy, putting nulls first (last for desc), and gives the first row, or null when nothing
 * matches.
 */
public class SWCDataServiceHelper {
    private final String entityName;

    public SWCDataServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject queryOne(Object pk) {
        return MemoryStore.get(entityName, pk);
    }

    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        return queryOne(selectProperties, filters, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DynamicObject queryOne(String selectProperties, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = MemoryStore.query(entityName, filters);
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            String[] order = orderBy.trim().split("\\s+");
            Comparator<DynamicObject> comparator = Comparator.comparing(row -> (Comparable) row.get(order[0]),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? comparator.reversed() : comparator);
        }
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObject[] queryOriginalArray(String selectProperties, QFilter[] filters) {
        return MemoryStore.query(entityName, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return MemoryStore.query(entityName, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    public Object[] save(DynamicObject[] dynamicObjects) {
        MemoryStore.save(dynamicObjects);
        return dynamicObjects;
    }

    public void delete(Object[] pks) {
        for (Object pk : pks) {
            MemoryStore.delete(entityName, pk);
        }
    }

    public void deleteByFilter(QFilter[] filters) {
        MemoryStore.deleteByFilter(entityName, filters);
    }
}
