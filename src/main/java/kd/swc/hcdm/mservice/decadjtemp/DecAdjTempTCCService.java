/*
 * Routes the three phases of a TCC distributed transaction (Try, confirm, cancel) for embedded
 * salary-adjustment template pages to a handler chosen by the child page's formId. Each phase
 * first checks that the argument is an EmbedPageTCCParam with a non-empty formId, logs the parent
 * and child formIds, then builds a new handler and delegates to it. The service keeps no
 * per-transaction state of its own; anything that must link Try to confirm or cancel travels in
 * the parameter object.
 */
package kd.swc.hcdm.mservice.decadjtemp;

import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.kdtx.sdk.api.TCCAdapterService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.entity.EmbedPageTCCParam;
import kd.swc.hcdm.common.constants.DecAdjTempConstants;
import kd.swc.hcdm.mservice.decadjtemp.handler.DefaultAbstractDecAdjTempHandler;
import kd.swc.hcdm.mservice.decadjtemp.handler.IDecAdjTempHandler;
import kd.swc.hcdm.mservice.decadjtemp.handler.OnBrdAbstractDecAdjTempHandler;
import kd.swc.hcdm.mservice.decadjtemp.handler.RegularAbstractDecAdjTempHandler;
import kd.swc.hcdm.mservice.decadjtemp.handler.TransferAbstractDecAdjTempHandler;
import kd.swc.hsbp.common.util.SWCStringUtils;

/**
 * 调薪模板数据 TCC 服务
 */
public class DecAdjTempTCCService extends TCCAdapterService implements DecAdjTempConstants {

    private static final Log log = LogFactory.getLog(DecAdjTempTCCService.class);

    /**
     * 根据formId获取对应的Handler
     * @param formId 单据formId
     * @return 对应的Handler实现
     */
    private IDecAdjTempHandler getHandler(String formId) {
        // An empty formId yields the default handler instead of null, so callers never need a null
        // check on the result.
        if (SWCStringUtils.isEmpty(formId)) {
            return new DefaultAbstractDecAdjTempHandler(formId);
        }
        // Only these three formIds get specific handlers; any other value, such as an unknown form
        // id, gets the default handler. A new handler is created on every call, so no handler
        // instance is shared between phases.
        switch (formId) {
            case "hcdm_decadjtemp_onbrd":
                return new OnBrdAbstractDecAdjTempHandler(formId);
            case "hcdm_decadjtemp_reg":
                return new RegularAbstractDecAdjTempHandler(formId);
            case "hcdm_decadjtemp_transfer":
                return new TransferAbstractDecAdjTempHandler(formId);
            default:
                return new DefaultAbstractDecAdjTempHandler(formId);
        }
    }

    @Override
    public void Try(Object obj) {
        // Arguments of any other type are ignored with no exception and no log entry.
        if (!(obj instanceof EmbedPageTCCParam)) {
            return;
        }
        EmbedPageTCCParam embedEntityParam = (EmbedPageTCCParam) obj;
        String parentFormId = embedEntityParam.getParentFormId();
        String formId = embedEntityParam.getFormId();

        // 子页面formId为空时不处理
        if (SWCStringUtils.isEmpty(formId)) {
            return;
        }

        log.info("DecAdjTempTCCService Try: parentFormId={}, formId={}", parentFormId, formId);

        IDecAdjTempHandler handler = getHandler(formId);
        handler.doTry(embedEntityParam);
    }

    @Override
    public DtxResponse confirm(Object obj1, Object obj2) throws Exception {
        if (!(obj1 instanceof EmbedPageTCCParam)) {
            return null;
        }
        EmbedPageTCCParam embedEntityParam = (EmbedPageTCCParam) obj1;
        String parentFormId = embedEntityParam.getParentFormId();
        String formId = embedEntityParam.getFormId();

        // 子页面formId为空时不处理
        if (SWCStringUtils.isEmpty(formId)) {
            return null;
        }

        log.info("DecAdjTempTCCService confirm: parentFormId={}, formId={}", parentFormId, formId);

        IDecAdjTempHandler handler = getHandler(formId);
        return handler.doConfirm(embedEntityParam);
    }

    @Override
    public void cancel(Object obj) throws Exception {
        if (!(obj instanceof EmbedPageTCCParam)) {
            return;
        }
        EmbedPageTCCParam embedEntityParam = (EmbedPageTCCParam) obj;
        String parentFormId = embedEntityParam.getParentFormId();
        String formId = embedEntityParam.getFormId();

        // 子页面formId为空时不处理
        if (SWCStringUtils.isEmpty(formId)) {
            return;
        }

        log.info("DecAdjTempTCCService cancel: parentFormId={}, formId={}", parentFormId, formId);

        IDecAdjTempHandler handler = getHandler(formId);
        handler.doCancel(embedEntityParam);
    }
}
