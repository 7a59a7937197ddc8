/*
 * Stand-in for the host platform's transaction handle (see TX).
 */
package kd.bos.db.tx;

public class TXHandle {
    private boolean closed;

    public void markRollback() {
        TX.markRollback();
    }

    public void close() {
        if (!closed) {
            closed = true;
            TX.close();
        }
    }
}
