/*
 * Stand-in for the host platform's metadata cache: one DynamicObjectType per entity number.
 */
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityMetadataCache {
    private static final Map<String, DynamicObjectType> TYPES = new ConcurrentHashMap<>();

    public static DynamicObjectType getDataEntityType(String entityNumber) {
        return TYPES.computeIfAbsent(entityNumber, DynamicObjectType::new);
    }
}
