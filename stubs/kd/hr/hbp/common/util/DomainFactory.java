/*
 * Stand-in for the HR base platform's domain service factory: a new instance of the class asked for.
 */
package kd.hr.hbp.common.util;

public class DomainFactory {
    public static <T> T getInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
