/*
 * Stand-in for the HR base platform's TCC parameter of an embedded page: the host fills it and
 * passes the same object to Try, confirm and cancel.
 */
package kd.hr.hbp.common.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class EmbedPageTCCParam {
    private String parentFormId;
    private String formId;
    private String operationKey;
    private DynamicObject dynamicObject;
    private DynamicObject parentDynamicObject;
    private String transactionId;

    public String getParentFormId() {
        return parentFormId;
    }

    public void setParentFormId(String parentFormId) {
        this.parentFormId = parentFormId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    public DynamicObject getDynamicObject() {
        return dynamicObject;
    }

    public void setDynamicObject(DynamicObject dynamicObject) {
        this.dynamicObject = dynamicObject;
    }

    public DynamicObject getParentDynamicObject() {
        return parentDynamicObject;
    }

    public void setParentDynamicObject(DynamicObject parentDynamicObject) {
        this.parentDynamicObject = parentDynamicObject;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
