/*
 * Stand-in for the salary application SDK's parameter of one apply bill sync record.
 */
package kd.sdk.swc.hcdm.common.dto.applybillsyncrecord;

public class ApplyBillSyncRecordSaveParam {
    private Long billId;
    private String billNo;
    private Long employeeId;
    private String bizEntityName;
    private Long appTypeSyncConfigId;
    private String operation;

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getBizEntityName() {
        return bizEntityName;
    }

    public void setBizEntityName(String bizEntityName) {
        this.bizEntityName = bizEntityName;
    }

    public Long getAppTypeSyncConfigId() {
        return appTypeSyncConfigId;
    }

    public void setAppTypeSyncConfigId(Long appTypeSyncConfigId) {
        this.appTypeSyncConfigId = appTypeSyncConfigId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
