/*
 * Moves salary-adjustment template rows from the offer form (hcdm_decadjtemp_offer) to the
 * onboarding-confirmation form (hcdm_decadjtemp_onbrd) as a TCC participant. Try loads offer rows
 * by sourceId and serializes any onboarding rows already held for targetId into backup records
 * keyed by transactionId. Inside one local transaction, it then deletes the target rows, saves
 * copies of the offer rows without validation and stores the backups. Confirm only deletes the
 * backup records for the transaction. Cancel reads those backups, deletes the target rows,
 * re-saves the deserialized originals and deletes the backups, so the backup table is the only
 * state carried from Try to confirm or cancel.
 */
package kd.swc.hcdm.mservice.decadjtemp;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldDefValue;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.exception.KDBizException;
import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.kdtx.sdk.api.TCCAdapterService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.operation.OperationServiceImpl;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.business.util.hpfs.chgrecord.serialization.CustomDynamicObjectJsonSerializer;
import kd.hr.hbp.common.entity.OfferDecToOnBrdTCCParam;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.swc.hcdm.business.application.helper.CommonHcdmBizHelper;
import kd.swc.hcdm.business.domain.decadjtemp.DecAdjTempHelper;
import kd.swc.hcdm.common.constants.DecAdjTempConstants;
import kd.swc.hcdm.common.enums.HrDecSalaryBizType;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 待入职录入offer到入职确认的调薪模板TCC服务
 */
public class OfferDecToOnBrdTCCService extends TCCAdapterService implements DecAdjTempConstants {

    private static final Log log = LogFactory.getLog(OfferDecToOnBrdTCCService.class);

    /** 调薪模板TCC数据备份表 */
    private static final String HCDM_DECADJTCCBAK = "hcdm_decadjtccbak";

    /** 撤销时标识 */
    private static final String IS_FROM_TCC_CANCEL = "isFromTccCancel";

    /** TCC来源标识变量名 */
    private static final String IS_FROM_TCC = "isFromTcc";

    /** 不校验的保存操作 */
    private static final String SAVE_NOVALIDATE = "save_novalidate";

    /**
     * Each helper is bound to one entity: offer rows are only read, onboarding rows are deleted
     * and saved, and backup rows hold JSON snapshots of onboarding rows.
     */
    private final SWCDataServiceHelper offerHelper = new SWCDataServiceHelper("hcdm_decadjtemp_offer");
    private final SWCDataServiceHelper onbrdHelper = new SWCDataServiceHelper("hcdm_decadjtemp_onbrd");
    private final SWCDataServiceHelper bakDataHelper = new SWCDataServiceHelper(HCDM_DECADJTCCBAK);

    @Override
    public void Try(Object obj) throws Exception {
        if (!(obj instanceof OfferDecToOnBrdTCCParam)) {
            return;
        }
        OfferDecToOnBrdTCCParam param = (OfferDecToOnBrdTCCParam) obj;
        log.info("OfferDecToOnBrdTCCService Try: sourceId={}, targetId={}, bizEntity={}, bizNumber={}, transactionId={}",
                param.getSourceId(), param.getTargetId(), param.getBizEntity(),
                param.getBizNumber(), param.getTransactionId());

        // 查询待入职录入offer的调薪模板数据
        QFilter sourceFilter = new QFilter("bussinessid", "=", param.getSourceId());
        // Offer rows are matched on bussinessid equal to sourceId; when none exist Try returns
        // without deleting, saving or backing up anything.
        DynamicObject[] sourceDataArray = offerHelper.loadDynamicObjectArray(new QFilter[]{sourceFilter});

        if (sourceDataArray == null || sourceDataArray.length == 0) {
            log.warn("OfferDecToOnBrdTCCService Try: no source data found for sourceId={}", param.getSourceId());
            return;
        }

        // 备份现有入职确认数据
        List<DynamicObject> bakDataList = backupExistingOnbrdData(param);

        // 创建目标数据（入职确认）
        List<DynamicObject> targetDataList = new ArrayList<>(10);
        // One onboarding row is produced per offer row; for example, two offer rows for sourceId
        // become two onboarding rows for targetId.
        for (DynamicObject sourceDy : sourceDataArray) {
            targetDataList.add(copyOfferToOnbrd(sourceDy, param));
        }

        // The delete, the save and the backup save share this transaction handle, and markRollback
        // on any failure keeps them from committing separately.
        TXHandle txHandle = TX.required();
        try {
            // 删除目标数据
            QFilter targetFilter = new QFilter("bussinessid", "=", param.getTargetId());
            // Existing target rows are deleted first so the save below replaces rather than
            // duplicates them; from here on their contents exist only in bakDataList.
            onbrdHelper.deleteByFilter(new QFilter[]{targetFilter});

            // 保存目标数据（不校验，设置isFromTcc标识）
            OperateOption opOption = getOperateOption();
            // save_novalidate with the option variables from getOperateOption saves without
            // validation; a failed result becomes an exception whose message joins all validation
            // messages.
            OperationResult opResult = new OperationServiceImpl().localInvokeOperation(
                    SAVE_NOVALIDATE, targetDataList.toArray(new DynamicObject[0]), opOption);
            if (!opResult.isSuccess()) {
                txHandle.markRollback();
                throw new KDBizException(addChildErrors(opResult));
            }

            // 保存备份数据
            SaveServiceHelper.save(bakDataList.toArray(new DynamicObject[0]));

        } catch (Exception e) {
            // Every exception, including the KDBizException thrown above, rolls back the
            // transaction and is rethrown as a KDBizException whose message is the full stack
            // trace text, so the original exception type is not kept.
            txHandle.markRollback();
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            // Runs on success and failure alike, ending the transaction scope opened by
            // TX.required.
            txHandle.close();
        }
    }

    @Override
    public DtxResponse confirm(Object obj1, Object obj2) throws Exception {
        if (!(obj1 instanceof OfferDecToOnBrdTCCParam)) {
            return null;
        }
        OfferDecToOnBrdTCCParam param = (OfferDecToOnBrdTCCParam) obj1;
        log.info("OfferDecToOnBrdTCCService confirm: sourceId={}, targetId={}",
                param.getSourceId(), param.getTargetId());

        // 删除备份数据
        QFilter bakFilter = new QFilter("transactionid", "=", param.getTransactionId());
        bakDataHelper.deleteByFilter(new QFilter[]{bakFilter});
        return null;
    }

    @Override
    public void cancel(Object obj) throws Exception {
        if (!(obj instanceof OfferDecToOnBrdTCCParam)) {
            return;
        }
        OfferDecToOnBrdTCCParam param = (OfferDecToOnBrdTCCParam) obj;
        log.info("OfferDecToOnBrdTCCService cancel: sourceId={}, targetId={}",
                param.getSourceId(), param.getTargetId());

        // 获取备份数据
        QFilter bakFilter = new QFilter("transactionid", "=", param.getTransactionId());
        // Backups are looked up by transactionId, the same key Try wrote; each record's data field
        // holds one onboarding row as JSON.
        DynamicObject[] bakDataArray = bakDataHelper.loadDynamicObjectArray(new QFilter[]{bakFilter});
        // With no backup, Try saved nothing in this transaction, so the target keeps its rows.
        if (bakDataArray == null || bakDataArray.length == 0) {
            return;
        }

        // 反序列化备份数据
        List<DynamicObject> beforeSaveOnbrdList = new ArrayList<>(10);
        for (DynamicObject bakDy : bakDataArray) {
            String jsonData = bakDy.getString("data");
            // A backup without data stands for a target that had no rows before Try.
            if (!HRStringUtils.isNotEmpty(jsonData)) {
                continue;
            }
            DynamicObject beforeSaveDy = CustomDynamicObjectJsonSerializer
                    .parseDynamicObjectJson(jsonData, "hcdm_decadjtemp_onbrd");
            // Records whose JSON does not parse into an object are skipped rather than failing
            // the cancel.
            if (beforeSaveDy != null) {
                beforeSaveOnbrdList.add(beforeSaveDy);
            }
        }

        TXHandle txHandle = TX.required();
        try {
            // 删除目标数据
            QFilter targetFilter = new QFilter("bussinessid", "=", param.getTargetId());
            // Rows saved by Try for targetId are deleted, so a target that had no rows before Try
            // ends with none.
            onbrdHelper.deleteByFilter(new QFilter[]{targetFilter});

            // 还原备份数据
            if (!beforeSaveOnbrdList.isEmpty()) {
                OperateOption opOption = getOperateOption();
                // Restoring uses the same option variables as Try, with isFromTccCancel added on
                // top.
                opOption.setVariableValue(IS_FROM_TCC_CANCEL, "true");
                OperationResult opResult = new OperationServiceImpl().localInvokeOperation(
                        SAVE_NOVALIDATE, beforeSaveOnbrdList.toArray(new DynamicObject[0]), opOption);
                if (!opResult.isSuccess()) {
                    txHandle.markRollback();
                    throw new KDBizException(addChildErrors(opResult));
                }
            }

            // 删除备份数据
            bakDataHelper.deleteByFilter(new QFilter[]{bakFilter});

        } catch (Exception e) {
            txHandle.markRollback();
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            txHandle.close();
        }
    }

    /**
     * 备份现有入职确认数据
     * @param param TCC参数
     * @return 备份数据列表
     */
    private List<DynamicObject> backupExistingOnbrdData(OfferDecToOnBrdTCCParam param) {
        // Returns one unsaved backup record with only the transaction id when targetId has no
        // onboarding rows, so cancel knows Try ran; otherwise one unsaved backup record per row,
        // holding the row's primary key in bizid, its JSON snapshot in data and the transaction
        // id. Nothing is written here, because Try saves the list inside its transaction.
        List<DynamicObject> bakDataList = new ArrayList<>(10);
        QFilter targetFilter = new QFilter("bussinessid", "=", param.getTargetId());
        DynamicObject[] existingOnbrdData = onbrdHelper.loadDynamicObjectArray(new QFilter[]{targetFilter});

        if (existingOnbrdData == null || existingOnbrdData.length == 0) {
            DynamicObject bakData = bakDataHelper.generateEmptyDynamicObject();
            bakData.set("transactionid", param.getTransactionId());
            bakDataList.add(bakData);
            return bakDataList;
        }

        for (DynamicObject existingDy : existingOnbrdData) {
            String beforeSaveJson = CustomDynamicObjectJsonSerializer
                    .convertDynamicObjectToJson(existingDy, "");
            DynamicObject bakData = bakDataHelper.generateEmptyDynamicObject();
            bakData.set("bizid", existingDy.getPkValue());
            bakData.set("data", beforeSaveJson);
            bakData.set("transactionid", param.getTransactionId());
            bakDataList.add(bakData);
        }
        return bakDataList;
    }

    /**
     * 从待入职录入offer复制到入职确认
     * @param sourceDy 源数据
     * @param param TCC参数
     * @return 目标数据
     */
    private DynamicObject copyOfferToOnbrd(DynamicObject sourceDy, OfferDecToOnBrdTCCParam param) {
        // Fields are copied first, then defaults fill only base-data fields still empty, then the
        // business identity fields overwrite whatever the copy brought, so bussinessid always ends
        // as targetId rather than the offer's sourceId.
        DynamicObject targetDy = onbrdHelper.generateEmptyDynamicObject();

        // 复制字段
        HRDynamicObjectUtils.copy(sourceDy, targetDy);

        // 设置元数据默认值
        applyMetadataDefaultValues(targetDy);

        // 设置业务实体ID和单据信息
        targetDy.set("bussinessid", param.getTargetId());
        targetDy.set("bizentity", param.getBizEntity());
        targetDy.set("biznumber", param.getBizNumber());

        // 使用工具类判断是否启用调薪文件
        boolean useAdjFile = DecAdjTempHelper.isUseAdjFile(HrDecSalaryBizType.ONBRD);
        // isuseadjfile comes from the setting for the ONBRD business type, not from the offer row.
        targetDy.set("isuseadjfile", useAdjFile);

        // 清空offer分录字段
        targetDy.set("offerentry", null);

        return targetDy;
    }

    /**
     * 对值为空的指定基础资料字段，按元数据默认值中的id进行赋值
     * @param targetDy 目标数据
     */
    private static void applyMetadataDefaultValues(DynamicObject targetDy) {
        // Only billcountry, billempgroup and defcurrency are handled, and the cast below requires
        // each of them to be a BasedataProp.
        DataEntityPropertyCollection properties = targetDy.getDataEntityType().getProperties();
        Set<String> fields = Sets.newHashSet("billcountry", "billempgroup", "defcurrency");
        for (IDataEntityProperty property : properties) {
            if (!fields.contains(property.getName())) {
                continue;
            }
            BasedataProp prop = (BasedataProp) property;
            FieldDefValue defValue2 = prop.getDefValue2();
            // Properties with no second default value, or with an empty function parameter, are
            // left unchanged.
            if (defValue2 == null || !StringUtils.isNotEmpty(defValue2.getFuncParameter())) {
                continue;
            }
            String funcParameter = defValue2.getFuncParameter();
            // The function parameter is parsed as a JSON map, and only its id entry is used, and
            // only when the field is still null after copying. For example, an id of 1 sets the
            // field to a reference object with pk 1 of the property's base entity type and its _id
            // companion to 1. Long.parseLong throws if the id text is not an integer.
            Map<String, Object> valueMap = (Map<String, Object>) SerializationUtils.fromJsonString(funcParameter, Map.class);
            if (valueMap.get("id") != null && targetDy.get(property.getName()) == null) {
                Long id = Long.parseLong(String.valueOf(valueMap.get("id")));
                DynamicObjectType type = EntityMetadataCache.getDataEntityType(prop.getBaseEntityId());
                // Both the object and the _id field are set, so reading either one gives the same
                // id.
                targetDy.set(property.getName(), new DynamicObject(type, id));
                targetDy.set(property.getName() + "_id", id);
            }
        }
    }

    /**
     * 获取操作选项
     * @return OperateOption
     */
    private static OperateOption getOperateOption() {
        // A new option is built on each call, so cancel can add isFromTccCancel without affecting
        // Try. The variables mark the save as coming from TCC and from an offer, ignore warnings,
        // and skip the save check and the data-permission and special data-permission checks.
        OperateOption opOption = OperateOption.create();
        opOption.setVariableValue(IS_FROM_TCC, "true");
        opOption.setVariableValue("isFromOffer", "true");
        opOption.setVariableValue("interactionconfirmresult", CommonHcdmBizHelper.getInteractionConfirmResult());
        opOption.setVariableValue("ignorewarn", String.valueOf(true));
        opOption.setVariableValue("swcSkipSaveCheck", "true");
        opOption.setVariableValue("ishasright", "true");
        opOption.setVariableValue("skipCheckDataPermission", "true");
        opOption.setVariableValue("skipCheckSpecialDataPermission", "true");
        return opOption;
    }

    /**
     * 拼接操作结果中的校验错误信息
     * @param result 操作结果
     * @return 错误信息字符串
     */
    private String addChildErrors(OperationResult result) {
        // Concatenates every non-empty validation message with no separator; for example, messages
        // A and B give AB. A null result, validate result or error list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (result == null || result.getValidateResult() == null) {
            return sb.toString();
        }

        List<ValidateResult> errors = result.getValidateResult().getValidateErrors();
        if (errors == null) {
            return sb.toString();
        }

        for (ValidateResult validateResult : errors) {
            List<OperateErrorInfo> errorInfos = validateResult.getAllErrorInfo();
            if (errorInfos != null) {
                for (OperateErrorInfo errorInfo : errorInfos) {
                    String msg = errorInfo.getMessage();
                    if (HRStringUtils.isNotEmpty(msg)) {
                        sb.append(msg);
                    }
                }
            }
        }
        return sb.toString();
    }
}
