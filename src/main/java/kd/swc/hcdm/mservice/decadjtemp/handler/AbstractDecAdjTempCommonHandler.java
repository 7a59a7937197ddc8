/*
 * Runs the try, confirm and cancel phases of a TCC transaction for temporary data records of one
 * form, which are stored per business id and attached to a parent bill. doTry, doConfirm and
 * doCancel send the delete operation key to the delete handlers and every other key to the save
 * handlers, which act only on the keys in getSupportOperations. Try writes the change and keeps
 * the state it replaced as JSON rows in the hcdm_decadjtccbak backup form, keyed by bizid and
 * transaction id. Confirm drops those backup rows, and cancel parses them back and saves them
 * again.
 */
package kd.swc.hcdm.mservice.decadjtemp.handler;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.exception.KDBizException;
import kd.bos.kdtx.common.invoke.DtxResponse;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.operation.OperationServiceImpl;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.business.util.hpfs.chgrecord.serialization.CustomDynamicObjectJsonSerializer;
import kd.hr.hbp.common.entity.EmbedPageTCCParam;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.swc.hcdm.business.application.helper.CommonHcdmBizHelper;
import kd.swc.hcdm.common.constants.DecAdjTempConstants;
import kd.swc.hcdm.mservice.decadjtemp.DecAdjTempTCCService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCStringUtils;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 数据调整的临时数据处理抽象类
 */
public abstract class AbstractDecAdjTempCommonHandler implements IDecAdjTempHandler, DecAdjTempConstants {
    private static final Log log = LogFactory.getLog(DecAdjTempTCCService.class);

    /**
     * Backup rows carry bizid (the record id on save, the parent id on delete), data (the
     * serialized record) and transactionid, and try, confirm and cancel all find them by the last
     * two.
     */
    private final SWCDataServiceHelper bakDataHelper = new SWCDataServiceHelper(HCDM_DECADJTCCBAK);
    /**
     * Operation key used only to save restored data on cancel.
     */
    private static final String SAVE_NOVALIDATE = "save_novalidate";
    private static final String OPERATION_DELETE = "delete";

    /**
     * Reads, deletes and builds records of the form passed to the constructor.
     */
    private final SWCDataServiceHelper bizHelper;
    private final String formId;

    protected AbstractDecAdjTempCommonHandler(String formId) {
        this.bizHelper = new SWCDataServiceHelper(formId);
        this.formId = formId;
    }

    public String getFormId() {
        return formId;
    }

    /**
     * Only the key "delete" takes the delete branch, so submit or audit keys go down the save
     * branch.
     */
    @Override
    public void doTry(EmbedPageTCCParam embedEntityParam) {
        if (isDeleteOperation(embedEntityParam)) {
            doTryWhenDelete(embedEntityParam, embedEntityParam.getParentFormId(), embedEntityParam.getFormId());
        } else {
            doTryWhenSave(embedEntityParam, embedEntityParam.getParentFormId(), embedEntityParam.getFormId());
        }
    }

    /**
     * Dispatches on the same key as doTry, so cancel undoes the matching try branch.
     */
    @Override
    public void doCancel(EmbedPageTCCParam embedEntityParam) {
        if (isDeleteOperation(embedEntityParam)) {
            doCancelWhenDelete(embedEntityParam, embedEntityParam.getParentFormId(), embedEntityParam.getFormId());
        } else {
            doCancelWhenSave(embedEntityParam, embedEntityParam.getParentFormId(), embedEntityParam.getFormId());
        }
    }

    /**
     * Both confirm branches always return null.
     */
    @Override
    public DtxResponse doConfirm(EmbedPageTCCParam embedEntityParam) {
        if (isDeleteOperation(embedEntityParam)) {
            return doConfirmWhenDelete(embedEntityParam, embedEntityParam.getParentFormId(), embedEntityParam.getFormId());
        } else {
            return doConfirmWhenSave(embedEntityParam, embedEntityParam.getParentFormId(), embedEntityParam.getFormId());
        }
    }

    private boolean isDeleteOperation(EmbedPageTCCParam embedEntityParam) {
        return OPERATION_DELETE.equals(embedEntityParam.getOperationKey());
    }


    /**
     * Try phase for a save: backs up the stored version of the record and the other temp rows of
     * the same business id, then deletes those rows and saves this one inside one local
     * transaction.
     */
    private void doTryWhenSave(EmbedPageTCCParam embedEntityParam, String parentFormId, String formId) {
        String operationKey = embedEntityParam.getOperationKey();
        if (!getSupportOperations().contains(operationKey)) {
            return;
        }

        DynamicObject dynamicObject = embedEntityParam.getDynamicObject();
        if (dynamicObject == null) {
            log.error("DecAdjTempTCCService Try: dynamicObject is null, parentFormId={}, formId={}", parentFormId, formId);
            return;
        }

        // An id of 0 means the record has never been saved, so there is nothing to back up.
        long pkValue = dynamicObject.getLong("id");
        log.info("DecAdjTempTCCService Try: save dynamicObject, parentFormId={}, formId={}, id={}", parentFormId, formId, pkValue);

        DynamicObject bakData = null;
        if (pkValue != 0L) {
            // If no stored row exists for a nonzero id, the backup below holds no data and cancel
            // has nothing to restore.
            DynamicObject beforeSaveDy = bizHelper.queryOne(pkValue);
            if (beforeSaveDy != null) {
                String beforeSaveJson = CustomDynamicObjectJsonSerializer.convertDynamicObjectToJson(beforeSaveDy, "");
                bakData = bakDataHelper.generateEmptyDynamicObject();
                bakData.set("bizid", pkValue);
                bakData.set("data", beforeSaveJson);
                bakData.set("transactionid", embedEntityParam.getTransactionId());
            }
        } else {
            // Gives a new record its id before saving, so the save does not have to generate it.
            long id = DB.genLongId(formId);
            dynamicObject.set("id", id);
        }
        if (bakData == null) {
            // A record with no stored version still gets a backup, without data, so that cancel
            // knows try saved it.
            bakData = bakDataHelper.generateEmptyDynamicObject();
            bakData.set("bizid", dynamicObject.getLong("id"));
            bakData.set("transactionid", embedEntityParam.getTransactionId());
        }
        List<DynamicObject> bakDatas = new ArrayList<>(10);
        bakDatas.add(bakData);

        // Example: with bussinessid 500 and id 123, every row of business 500 except 123 is
        // deleted; with id 0 the filter keeps nothing, so all existing rows of that business are
        // removed.
        QFilter filter = new QFilter("bussinessid", "=", dynamicObject.getLong("bussinessid"));
        filter.and("id", "!=", pkValue);
        // The rows deleted below are backed up under this record's id, so cancel restores them.
        for (DynamicObject otherDy : bizHelper.loadDynamicObjectArray(filter.toArray())) {
            DynamicObject otherBakData = bakDataHelper.generateEmptyDynamicObject();
            otherBakData.set("bizid", dynamicObject.getLong("id"));
            otherBakData.set("data", CustomDynamicObjectJsonSerializer.convertDynamicObjectToJson(otherDy, ""));
            otherBakData.set("transactionid", embedEntityParam.getTransactionId());
            bakDatas.add(otherBakData);
        }
        // Must run before the save so that the entry assignments copied from the parent are
        // persisted.
        fillFieldValueFromParentObject(embedEntityParam.getParentDynamicObject(), dynamicObject, formId);
        TXHandle txHandle = TX.required();
        try {
            bizHelper.deleteByFilter(filter.toArray());
            // Passing true adds no permission-skip flags, so the try save still runs the normal
            // permission checks.
            OperateOption opOption = getOperateOption(true);
            OperationResult opResult = new OperationServiceImpl().localInvokeOperation("save", new DynamicObject[]{dynamicObject}, opOption);
            if (!opResult.isSuccess()) {
                txHandle.markRollback();
                // The message joins every validation error text from the failed save.
                throw new KDBizException(addChildErrors(opResult));
            }

            // Saved after the business save succeeds and in the same transaction, so a
            // rollback leaves no orphan backup.
            SaveServiceHelper.save(bakDatas.toArray(new DynamicObject[0]));

        } catch (Exception e) {
            // Any failure, including the KDBizException thrown above, is rethrown with the full
            // stack trace as its message.
            txHandle.markRollback();
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            txHandle.close();
        }
    }

    /**
     * 批量调岗/调薪的子单据分录带出任职信息
     *
     * @param parentDynamicObject 主单据值
     * @param tempDynamicObject   子分录值
     */
    private void fillFieldValueFromParentObject(DynamicObject parentDynamicObject, DynamicObject tempDynamicObject, String formId) {
        // Only the transfer and regular forms are filled, and only when the parent, the child and
        // the form id are all present.
        if (parentDynamicObject == null || tempDynamicObject == null || SWCStringUtils.isEmpty(formId)) {
            return;
        }
        if ("hcdm_decadjtemp_transfer".equalsIgnoreCase(formId) || "hcdm_decadjtemp_reg".equalsIgnoreCase(formId)) {
            String baAChgtype = parentDynamicObject.getString("ba_a_chgtype");
            DynamicObject newValue = null;
            // When ba_a_chgtype is "2", newValue stays null, so every entry's assignment is
            // cleared instead of taken from bb_a_tid.
            if (!"2".equalsIgnoreCase(baAChgtype)) {
                newValue = parentDynamicObject.getDynamicObject("bb_a_tid");
            }

            // Every row of adjentry gets the same value, and any assignment already set is
            // overwritten.
            for (DynamicObject dynamicObject : tempDynamicObject.getDynamicObjectCollection("adjentry")) {
                dynamicObject.set("assignment", newValue);
            }
        }
    }

    /**
     * 处理操作的操作key集合
     */
    private Set<String> getSupportOperations() {
        // A new set is built on each call, and keys outside it make both save branches return
        // without doing anything.
        return Sets.newHashSet("save", "submit", "submiteffect", "submitandnew", "wfauditing", "audit");
    }

    /**
     * 获取操作参数信息
     *
     * @param isNeedCtrlPerm 是否需要权限
     */
    private static OperateOption getOperateOption(boolean isNeedCtrlPerm) {
        // The three variables are set on every call, and only a false argument adds the flags
        // named for skipping rights, data permission and save checks.
        OperateOption opOption = OperateOption.create();
        // 跳过校验交互
        opOption.setVariableValue(IS_FROM_TCC, String.valueOf(true));
        opOption.setVariableValue("interactionconfirmresult", CommonHcdmBizHelper.getInteractionConfirmResult());
        opOption.setVariableValue("ignorewarn", String.valueOf(true));
        if (!isNeedCtrlPerm) {
            opOption.setVariableValue("ishasright", "true");
            opOption.setVariableValue("skipCheckDataPermission", "true");
            opOption.setVariableValue("skipCheckSpecialDataPermission", "true");
            opOption.setVariableValue("swcSkipSaveCheck", "true");
        }
        return opOption;
    }

    /**
     * Confirm phase for a save: the change is already stored by try, so only this record's backup
     * rows for the current transaction are removed.
     */
    private DtxResponse doConfirmWhenSave(EmbedPageTCCParam embedEntityParam, String parentFormId, String formId) {
        String operationKey = embedEntityParam.getOperationKey();
        if (!getSupportOperations().contains(operationKey)) {
            return null;
        }

        DynamicObject dynamicObject = embedEntityParam.getDynamicObject();
        if (dynamicObject == null) {
            log.error("DecAdjTempTCCService Confirm: dynamicObject is null, parentFormId={}, formId={}", parentFormId, formId);
            return null;
        }

        long pkValue = dynamicObject.getLong("id");
        log.info("DecAdjTempTCCService Confirm: save dynamicObject, parentFormId={}, formId={}, id={}", parentFormId, formId, pkValue);

        bakDataHelper.deleteByFilter(getBakDataFilter(embedEntityParam, pkValue).toArray());
        return null;
    }

    /**
     * Cancel phase for a save: if try left backups, deletes the record try wrote, then saves the
     * serialized earlier versions again.
     */
    private void doCancelWhenSave(EmbedPageTCCParam embedEntityParam, String parentFormId, String formId) {
        String operationKey = embedEntityParam.getOperationKey();
        if (!getSupportOperations().contains(operationKey)) {
            return;
        }

        DynamicObject dynamicObject = embedEntityParam.getDynamicObject();
        if (dynamicObject == null) {
            log.error("DecAdjTempTCCService Cancel: dynamicObject is null, parentFormId={}, formId={}", parentFormId, formId);
            return;
        }

        long pkValue = dynamicObject.getLong("id");
        log.info("DecAdjTempTCCService Cancel: save dynamicObject, parentFormId={}, formId={}, id={}", parentFormId, formId, pkValue);

        DynamicObject[] bakDys = bakDataHelper.loadDynamicObjectArray(getBakDataFilter(embedEntityParam, pkValue).toArray());
        // With no backup row, try saved nothing in this transaction, so the stored rows stay as
        // they are.
        if (bakDys == null || bakDys.length == 0) {
            return;
        }
        log.info("DecAdjTempTCCService Cancel: load before save data, parentFormId={}, formId={}, id={}", parentFormId, formId, pkValue);
        // A backup without data, as for a record that was new in try, restores nothing.
        List<DynamicObject> beforeSaveDys = new ArrayList<>(bakDys.length);
        for (DynamicObject bakDy : bakDys) {
            String jsonData = bakDy.getString("data");
            if (HRStringUtils.isNotEmpty(jsonData)) {
                beforeSaveDys.add(CustomDynamicObjectJsonSerializer.parseDynamicObjectJson(jsonData, formId));
            }
        }

        // The delete and the restore share one transaction, so a failed restore also rolls back
        // the delete.
        TXHandle txHandle = TX.required();
        try {
            bizHelper.delete(new Object[]{pkValue});
            bakDataHelper.deleteByFilter(getBakDataFilter(embedEntityParam, pkValue).toArray());
            if (!beforeSaveDys.isEmpty()) {
                OperateOption opOption = getOperateOption(false);
                // Marks the save as coming from a TCC cancel, together with the permission-skip
                // flags added by getOperateOption(false).
                opOption.setVariableValue(IS_FROM_TCC_CANCEL, String.valueOf(true));
                OperationResult opResult = new OperationServiceImpl().localInvokeOperation(SAVE_NOVALIDATE, beforeSaveDys.toArray(new DynamicObject[0]), opOption);
                if (!opResult.isSuccess()) {
                    txHandle.markRollback();
                    throw new KDBizException(opResult.getMessage());
                }
            }
        } catch (Exception e) {
            txHandle.markRollback();
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            txHandle.close();
        }
    }

    /**
     * Matches backups on bizid and the current transaction id, so rows left by other transactions
     * for the same id are not touched.
     */
    private QFilter getBakDataFilter(EmbedPageTCCParam embedEntityParam, Object pkValue) {
        QFilter filter = new QFilter("bizid", "=", pkValue);
        filter.and(new QFilter("transactionid", "=", embedEntityParam.getTransactionId()));
        return filter;
    }

    /**
     * Concatenates the non-empty messages of all validation errors with no separator, and returns
     * an empty string when the result, its validate result or its error list is null.
     */
    private String addChildErrors(OperationResult result) {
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
            if (errorInfos == null) {
                continue;
            }
            for (OperateErrorInfo errorInfo : errorInfos) {
                String msg = errorInfo.getMessage();
                if (HRStringUtils.isNotEmpty(msg)) {
                    sb.append(msg);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Try phase for a delete: every temp row whose bussinessid equals the parent id is serialized
     * into a backup row and then deleted.
     */
    private void doTryWhenDelete(EmbedPageTCCParam embedEntityParam, String parentFormId, String formId) {
        String operationKey = embedEntityParam.getOperationKey();
        if (!OPERATION_DELETE.equals(operationKey)) {
            return;
        }

        DynamicObject parentDynamicObject = embedEntityParam.getParentDynamicObject();
        if (parentDynamicObject == null) {
            log.error("DecAdjTempTCCService Try: parentDynamicObject is null, parentFormId={}, formId={}", parentFormId, formId);
            return;
        }
        long parentId = parentDynamicObject.getLong("id");
        // A parent id of 0 has no stored temp rows, so the method logs and returns.
        if (parentId == 0L) {
            log.error("DecAdjTempTCCService Try: parentDynamicObject id is 0, parentFormId={}, formId={}", parentFormId, formId);
            return;
        }
        log.info("DecAdjTempTCCService Try: delete temp data by parentId, parentFormId={}, formId={}, parentId={}", parentFormId, formId, parentId);
        QFilter filter = new QFilter("bussinessid", "=", parentId);
        DynamicObject[] tempDatas = this.bizHelper.loadDynamicObjectArray(filter.toArray());
        if (tempDatas == null || tempDatas.length == 0) {
            log.info("DecAdjTempTCCService Try: no temp data found for parentId={}, parentFormId={}, formId={}", parentId, parentFormId, formId);
            return;
        }
        List<DynamicObject> bakDatas = new ArrayList<>(10);
        for (DynamicObject tempData : tempDatas) {
            String jsonData = CustomDynamicObjectJsonSerializer.convertDynamicObjectToJson(tempData, "");
            DynamicObject bakData = bakDataHelper.generateEmptyDynamicObject();
            // bizid holds the parent id here, not the temp row id, which is why delete cancel and
            // confirm search by parent id.
            bakData.set("bizid", parentId);
            bakData.set("data", jsonData);
            bakData.set("transactionid", embedEntityParam.getTransactionId());
            bakDatas.add(bakData);
        }
        // Backups are saved before the rows are deleted, in one transaction, so the data exists
        // either in the temp form or in the backup.
        TXHandle txHandle = TX.required();
        try {
            SaveServiceHelper.save(bakDatas.toArray(new DynamicObject[0]));
            this.bizHelper.deleteByFilter(filter.toArray());
        } catch (Exception e) {
            txHandle.markRollback();
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            txHandle.close();
        }
    }

    /**
     * Cancel phase for a delete: finds this transaction's backups for the parent and saves the
     * serialized temp data again with save_novalidate.
     */
    private void doCancelWhenDelete(EmbedPageTCCParam embedEntityParam, String parentFormId, String formId) {
        String operationKey = embedEntityParam.getOperationKey();
        if (!OPERATION_DELETE.equals(operationKey)) {
            return;
        }

        DynamicObject parentDynamicObject = embedEntityParam.getParentDynamicObject();
        if (parentDynamicObject == null) {
            log.error("DecAdjTempTCCService Cancel: parentDynamicObject is null, parentFormId={}, formId={}", parentFormId, formId);
            return;
        }
        long parentId = parentDynamicObject.getLong("id");
        if (parentId == 0L) {
            log.error("DecAdjTempTCCService Cancel: parentDynamicObject id is 0, parentFormId={}, formId={}", parentFormId, formId);
            return;
        }
        log.info("DecAdjTempTCCService Cancel: rollback delete temp data by parentId, parentFormId={}, formId={}, parentId={}", parentFormId, formId, parentId);

        QFilter filter = getBakDataFilter(embedEntityParam, parentId);
        DynamicObject[] bakDatas = bakDataHelper.loadDynamicObjectArray(filter.toArray());
        // With no backup, nothing was deleted in try, so there is nothing to restore.
        if (bakDatas == null || bakDatas.length == 0) {
            log.info("DecAdjTempTCCService Cancel: no bak data found for parentId={}, parentFormId={}, formId={}", parentId, parentFormId, formId);
            return;
        }

        TXHandle txHandle = TX.required();
        try {
            for (DynamicObject bakData : bakDatas) {
                String jsonData = bakData.getString("data");
                DynamicObject tempData = CustomDynamicObjectJsonSerializer.parseDynamicObjectJson(jsonData, formId);
                if (tempData != null) {
                    OperateOption opOption = getOperateOption(false);
                    opOption.setVariableValue(IS_FROM_TCC_CANCEL, String.valueOf(true));
                    OperationResult opResult = new OperationServiceImpl().localInvokeOperation(SAVE_NOVALIDATE, new DynamicObject[]{tempData}, opOption);
                    if (!opResult.isSuccess()) {
                        txHandle.markRollback();
                        throw new KDBizException(opResult.getMessage());
                    }
                }
            }
            // Backups are removed only after a successful restore, in the same transaction.
            bakDataHelper.deleteByFilter(filter.toArray());
        } catch (Exception e) {
            txHandle.markRollback();
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            txHandle.close();
        }
    }

    /**
     * Confirm phase for a delete: the temp rows are already gone, so only the backup rows for the
     * parent and transaction are removed.
     */
    private DtxResponse doConfirmWhenDelete(EmbedPageTCCParam embedEntityParam, String parentFormId, String formId) {
        String operationKey = embedEntityParam.getOperationKey();
        if (!OPERATION_DELETE.equals(operationKey)) {
            return null;
        }

        DynamicObject parentDynamicObject = embedEntityParam.getParentDynamicObject();
        if (parentDynamicObject == null) {
            log.error("DecAdjTempTCCService Confirm: parentDynamicObject is null, parentFormId={}, formId={}", parentFormId, formId);
            return null;
        }
        long parentId = parentDynamicObject.getLong("id");
        if (parentId == 0L) {
            log.error("DecAdjTempTCCService Confirm: parentDynamicObject id is 0, parentFormId={}, formId={}", parentFormId, formId);
            return null;
        }
        log.info("DecAdjTempTCCService Confirm: confirm delete temp data by parentId, parentFormId={}, formId={}, parentId={}", parentFormId, formId, parentId);
        bakDataHelper.deleteByFilter(getBakDataFilter(embedEntityParam, parentId).toArray());

        return null;
    }
}
