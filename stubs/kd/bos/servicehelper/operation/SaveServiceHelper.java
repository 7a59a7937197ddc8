/*
 * Stand-in for the host platform's save service: stores the rows in the in-memory store.
 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;

public class SaveServiceHelper {
    public static Object[] save(DynamicObject[] dataEntities) {
        MemoryStore.save(dataEntities);
        return dataEntities;
    }
}
