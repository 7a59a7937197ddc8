/*
 * Stand-in for the salary base platform's application cache: values by key.
 */
package kd.swc.hsbp.common.cache;

public interface ISWCAppCache {
    void put(String key, Object value);

    <T> T get(String key, Class<T> type);

    void remove(String key);
}
