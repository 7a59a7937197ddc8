/*
 * Entry handler that fills in missing dates from the parent bill before the common try runs, and
 * otherwise behaves like the common handler.
 */
package kd.swc.hcdm.mservice.decadjtemp.handler;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.common.entity.EmbedPageTCCParam;
import kd.swc.hcdm.common.constants.DecAdjTempConstants;

public class OnBrdAbstractDecAdjTempHandler extends AbstractDecAdjTempCommonHandler implements DecAdjTempConstants {
    public OnBrdAbstractDecAdjTempHandler(String formId) {
        super(formId);
    }

    /**
     * 入职单分录的调配生效日为空时赋默认值
     */
    @Override
    public void doTry(EmbedPageTCCParam embedEntityParam) {
        setBsedByParentDataIfNull(embedEntityParam);
        super.doTry(embedEntityParam);
    }

    /**
     * Copies the parent's b_effectivedate into billbsed and into each adjentry startdate. It
     * changes only empty fields, and billbsed only when isuseadjfile is true. It edits the same
     * object that super.doTry then saves, so it must run first. If the parent has no effective
     * date, the empty fields stay null.
     */
    private void setBsedByParentDataIfNull(EmbedPageTCCParam param) {
        DynamicObject dynamicObject = param.getDynamicObject();
        DynamicObject parentDynamicObject = param.getParentDynamicObject();
        if (dynamicObject == null || parentDynamicObject == null) {
            return;
        }
        Date date = parentDynamicObject.getDate("b_effectivedate");
        boolean isUseFile = dynamicObject.getBoolean("isuseadjfile");
        // 使用调薪档案且单据生效日为空时，取主单据的生效日期
        if (isUseFile && dynamicObject.getDate("billbsed") == null) {
            dynamicObject.set("billbsed", date);
        }

        DynamicObjectCollection dyColl = dynamicObject.getDynamicObjectCollection("adjentry");
        // A missing or empty entry list leaves only the billbsed change.
        if (dyColl == null || dyColl.isEmpty()) {
            return;
        }
        for(DynamicObject entryDy : dyColl){
            // 生效日期为空时默认取主单据的生效日期
            if(entryDy.getDate("startdate") == null){
                entryDy.set("startdate", date);
            }
        }
    }
}
