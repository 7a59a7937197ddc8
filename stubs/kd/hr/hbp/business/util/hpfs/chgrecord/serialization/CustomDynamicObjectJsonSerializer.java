/*
 * Stand-in for the HR base platform's DynamicObject JSON serializer (jackson-databind). Each value
 * is written with its type, so the round trip gives back the same values with their types: Long,
 * Integer, BigDecimal, Date, Boolean, String, references and entry rows.
 */
package kd.hr.hbp.business.util.hpfs.chgrecord.serialization;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;

public class CustomDynamicObjectJsonSerializer {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String convertDynamicObjectToJson(DynamicObject dynamicObject, String prefix) {
        return toNode(dynamicObject).toString();
    }

    public static DynamicObject parseDynamicObjectJson(String json, String entityNumber) {
        try {
            return fromNode(MAPPER.readTree(json), entityNumber);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ObjectNode toNode(DynamicObject dynamicObject) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("entity", dynamicObject.getDataEntityType().getName());
        ObjectNode values = node.putObject("values");
        for (Map.Entry<String, Object> entry : dynamicObject.getValues().entrySet()) {
            Object value = entry.getValue();
            ObjectNode typed = values.putObject(entry.getKey());
            if (value instanceof DynamicObject) {
                typed.put("type", "ref").set("value", toNode((DynamicObject) value));
            } else if (value instanceof DynamicObjectCollection) {
                ArrayNode rows = typed.put("type", "entries").putArray("value");
                ((DynamicObjectCollection) value).forEach(row -> rows.add(toNode(row)));
            } else if (value instanceof Date) {
                typed.put("type", "Date").put("value", ((Date) value).getTime());
            } else if (value != null) {
                typed.put("type", value.getClass().getSimpleName()).put("value", value.toString());
            }
        }
        return node;
    }

    private static DynamicObject fromNode(JsonNode node, String entityNumber) {
        String entity = entityNumber == null || entityNumber.isEmpty() ? node.get("entity").asText() : entityNumber;
        DynamicObject dynamicObject = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (Iterator<Map.Entry<String, JsonNode>> it = node.get("values").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            dynamicObject.set(entry.getKey(), fromTyped(entry.getValue()));
        }
        return dynamicObject;
    }

    private static Object fromTyped(JsonNode typed) {
        JsonNode value = typed.get("value");
        switch (typed.path("type").asText()) {
            case "ref":
                return fromNode(value, null);
            case "entries":
                DynamicObjectCollection rows = new DynamicObjectCollection();
                value.forEach(row -> rows.add(fromNode(row, null)));
                return rows;
            case "Date":
                return new Date(value.asLong());
            case "Long":
                return Long.valueOf(value.asText());
            case "Integer":
                return Integer.valueOf(value.asText());
            case "BigDecimal":
                return new BigDecimal(value.asText());
            case "Boolean":
                return Boolean.valueOf(value.asText());
            case "String":
                return value.asText();
            default:
                return null;
        }
    }
}
