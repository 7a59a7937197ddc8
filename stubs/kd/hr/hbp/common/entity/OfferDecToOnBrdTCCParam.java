/*
 * Stand-in for the HR base platform's TCC parameter that moves an offer's salary rows to the
 * onboarding bill: the host fills it and passes the same object to Try, confirm and cancel.
 */
package kd.hr.hbp.common.entity;

public class OfferDecToOnBrdTCCParam {
    private Long sourceId;
    private Long targetId;
    private String bizEntity;
    private String bizNumber;
    private String transactionId;

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public String getBizEntity() {
        return bizEntity;
    }

    public void setBizEntity(String bizEntity) {
        this.bizEntity = bizEntity;
    }

    public String getBizNumber() {
        return bizNumber;
    }

    public void setBizNumber(String bizNumber) {
        this.bizNumber = bizNumber;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
