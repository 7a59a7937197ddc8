/*
 * Stand-in for the host platform's database access: hands out new long ids, one sequence for all.
 */
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {
    private static final AtomicLong SEQUENCE = new AtomicLong(1_000_000L);

    public static long genLongId(String entityNumber) {
        return SEQUENCE.incrementAndGet();
    }
}
