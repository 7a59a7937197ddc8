/*
 * Contract for the TCC phases of temp data, plus constants for option variables and the backup
 * form id shared by implementations.
 */
package kd.swc.hcdm.mservice.decadjtemp.handler;

import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.hr.hbp.common.entity.EmbedPageTCCParam;

/**
 * 单据与操作的数据处理器
 */
public interface IDecAdjTempHandler {
    /**
     * Option variable set on saves made while cancelling, on top of the other TCC flags.
     */
    String IS_FROM_TCC_CANCEL = "isFromTccCancel";
    String IS_FROM_TCC = "isFromTcc";
    String HCDM_DECADJTCCBAK = "hcdm_decadjtccbak";


    /**
     * 处理TCC临时保存
     */
    void doTry(EmbedPageTCCParam tccParam);

    /**
     * 处理TCC临时保存的回滚操作
     */
    void doCancel(EmbedPageTCCParam tccParam);

    /**
     * 处理TCC临时保存的确认操作
     */
    DtxResponse doConfirm(EmbedPageTCCParam tccParam);
}
