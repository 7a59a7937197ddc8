/*
 * Stand-in for the host platform's local transactions over the in-memory store: the outermost
 * handle takes a snapshot, and a handle marked for rollback restores it when the outermost closes.
 */
package kd.bos.db.tx;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;

public class TX {
    private static int depth;
    private static boolean rollback;
    private static Map<String, Map<Long, DynamicObject>> snapshot;

    public static synchronized TXHandle required() {
        if (depth++ == 0) {
            snapshot = MemoryStore.snapshot();
            rollback = false;
        }
        return new TXHandle();
    }

    static synchronized void markRollback() {
        rollback = true;
    }

    static synchronized void close() {
        if (--depth == 0 && rollback) {
            MemoryStore.restore(snapshot);
        }
    }
}
