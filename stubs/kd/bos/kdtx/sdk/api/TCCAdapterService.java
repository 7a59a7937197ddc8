/*
 * Stand-in for the distributed transaction framework's TCC participant base: the framework calls
 * Try, then confirm or cancel, with the same parameter object.
 */
package kd.bos.kdtx.sdk.api;

import kd.bos.kdtx.common.invoke.DtxResponse;

public abstract class TCCAdapterService {
    public abstract void Try(Object param) throws Exception;

    public abstract DtxResponse confirm(Object param, Object tryResult) throws Exception;

    public abstract void cancel(Object param) throws Exception;
}
