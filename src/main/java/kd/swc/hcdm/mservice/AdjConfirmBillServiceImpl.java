/*
 * Clears the cached login-password error count for a person's most recently sent salary adjustment
 * confirmation bill after a password reset. It reads hrPersonId from the parameter map, queries
 * hcdm_decadjconfirm for that employee's bill with the latest lastsendtime, and takes its id and
 * password type. It then builds a key from both and removes it from the LOGIN_PASSWORD_ERROR app
 * cache. A missing parameter, a missing bill or an empty password type end the call with only a
 * log line.
 */
package kd.swc.hcdm.mservice;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.swc.hcdm.mservice.api.IAdjConfirmBillService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.cache.ISWCAppCache;
import kd.swc.hsbp.common.cache.SWCAppCache;
import kd.swc.hsbp.common.util.SWCObjectUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;

/**
 * 重置密码后清除调薪确认单的登录密码错误缓存。
 */
public class AdjConfirmBillServiceImpl implements IAdjConfirmBillService {
    private static Log logger = LogFactory.getLog(AdjConfirmBillServiceImpl.class);

    @Override
    public void salarySplitResetPWDClearAdjConfirmCache(Map<String, Object> parameterMap){

        if (parameterMap != null && parameterMap.get("hrPersonId") != null) {
            // hrPersonId may arrive as any type, so it is turned into a string and parsed; a
            // non-numeric value throws NumberFormatException out of this method.
            Long hrPersonId = Long.parseLong(String.valueOf(parameterMap.get("hrPersonId")));
            logger.info("AdjConfirmBillServiceImpl salarySplitResetPWDClearAdjConfirmCache hrPersonId = {}", hrPersonId);
            SWCDataServiceHelper serviceHelper = new SWCDataServiceHelper("hcdm_decadjconfirm");

            // 取最近一次发送的确认单
            DynamicObject adjConfirmPersonDy = serviceHelper.queryOne("id,passwordtype", new QFilter("employee.id", "=", hrPersonId).toArray(), "lastsendtime desc");

            if (SWCObjectUtils.isEmpty(adjConfirmPersonDy)){
                logger.info("no adjConfirmPersonDy.");
                return;
            }
            Long adjConfirmPersonId = adjConfirmPersonDy.getLong("id");
            logger.info("AdjConfirmBillServiceImpl salarySplitResetPWDClearAdjConfirmCache adjConfirmPersonId = {}", adjConfirmPersonId);
            String passwordType = adjConfirmPersonDy.getString("passwordtype");
            if(SWCStringUtils.isEmpty(passwordType)){
                logger.info("no passwordType");
                return;
            }
            // 清除缓存
            String LOGIN_SECRET_ERROR_KEY = "LOGIN_PASSWORD_ERROR";
            ISWCAppCache appCache = SWCAppCache.get(LOGIN_SECRET_ERROR_KEY);
            // Prefix, password type and bill id are joined with no separator, e.g. type 1 and id
            // 100 give LOGIN_PASSWORD_ERROR1100; the removal only takes effect when this equals
            // the key the error count was stored under.
            String cacheKey = LOGIN_SECRET_ERROR_KEY + passwordType + adjConfirmPersonId;
            appCache.remove(cacheKey);
            return;

        }
        // Reached only when the map or its hrPersonId is null; the call is logged as an error and
        // otherwise ignored.
        logger.error("AdjConfirmBillServiceImpl salarySplitResetPWDClearAdjConfirmCache no param input.");
    }


}
