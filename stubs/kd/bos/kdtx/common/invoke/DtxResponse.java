/*
 * Stand-in for the distributed transaction framework's response to a confirm call.
 */
package kd.bos.kdtx.common.invoke;

public class DtxResponse {
}
