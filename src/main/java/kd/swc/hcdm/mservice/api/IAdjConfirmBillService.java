/*
 * Declares a single call that reads its inputs from a string-keyed map and returns nothing.
 */
package kd.swc.hcdm.mservice.api;

import java.util.Map;

/**
 * 调薪确认单微服务接口
 */
public interface IAdjConfirmBillService {
    void salarySplitResetPWDClearAdjConfirmCache(Map<String, Object> parameterMap);
}
