/*
 * Stand-in for the host platform's query filter over the in-memory store: "=", "!=" and "in",
 * joined with and(). Values compare by value (numbers of any type alike, Boolean as "1"/"0", a
 * DynamicObject by its id); a property that is a number literal ("1") compares that literal; a
 * path through an entry collection matches when any entry does. A null value matches no row.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public static boolean matchAll(QFilter[] filters, DynamicObject row) {
        return filters == null || Arrays.stream(filters).allMatch(filter -> filter == null || filter.match(row));
    }

    /** Keeps in each entry collection that a filter runs through only the entries that match it. */
    public static void pruneAll(QFilter[] filters, DynamicObject row) {
        if (filters != null) {
            Arrays.stream(filters).filter(Objects::nonNull).forEach(filter -> filter.prune(row));
        }
    }

    public boolean match(DynamicObject row) {
        boolean own = property.matches("\\d+") ? compare(property) : matchPath(row, property);
        return own && ands.stream().allMatch(filter -> filter.match(row));
    }

    private void prune(DynamicObject row) {
        int dot = property.indexOf('.');
        if (dot > 0 && row.get(property.substring(0, dot)) instanceof DynamicObjectCollection) {
            String rest = property.substring(dot + 1);
            row.getDynamicObjectCollection(property.substring(0, dot)).removeIf(entry -> !matchPath(entry, rest));
        }
        ands.forEach(filter -> filter.prune(row));
    }

    private boolean matchPath(DynamicObject row, String path) {
        int dot = path.indexOf('.');
        if (dot > 0 && row.get(path.substring(0, dot)) instanceof DynamicObjectCollection) {
            String rest = path.substring(dot + 1);
            return row.getDynamicObjectCollection(path.substring(0, dot)).stream().anyMatch(entry -> matchPath(entry, rest));
        }
        return compare(row.get(path));
    }

    private boolean compare(Object actual) {
        String key = normalize(actual);
        if ("in".equalsIgnoreCase(cp)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value
                    : value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
            return values.stream().anyMatch(item -> item != null && Objects.equals(key, normalize(item)));
        }
        if (value == null) {
            return false;
        }
        boolean equal = Objects.equals(key, normalize(value));
        // Any operator other than "in", "!=" and "<>" tests equality in this stub, unlike the
        // platform's QFilter, which also has operators such as ">" and "like".
        return "!=".equals(cp) || "<>".equals(cp) ? !equal : equal;
    }

    private static String normalize(Object value) {
        if (value instanceof DynamicObject) {
            return normalize(((DynamicObject) value).getPkValue());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value + (ands.isEmpty() ? "" : " and " + ands);
    }
}
