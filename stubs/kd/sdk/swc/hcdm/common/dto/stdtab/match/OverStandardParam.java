/*
 * Stand-in for the salary application SDK's DTO: a request to compare an amount with the marked cells of a standard table.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class OverStandardParam extends StdTableMatchBaseParam {
    private String binaryString;
    private BigDecimal amount;
    private BigDecimal salaryCount;
    private List coefficientIds;
    private Long currency;
    private Long exchangeTableId;
    private Date exchangeRateDate;

    public String getBinaryString() {
        return binaryString;
    }

    public void setBinaryString(String binaryString) {
        this.binaryString = binaryString;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getSalaryCount() {
        return salaryCount;
    }

    public void setSalaryCount(BigDecimal salaryCount) {
        this.salaryCount = salaryCount;
    }

    public List getCoefficientIds() {
        return coefficientIds;
    }

    public void setCoefficientIds(List coefficientIds) {
        this.coefficientIds = coefficientIds;
    }

    public Long getCurrency() {
        return currency;
    }

    public void setCurrency(Long currency) {
        this.currency = currency;
    }

    public Long getExchangeTableId() {
        return exchangeTableId;
    }

    public void setExchangeTableId(Long exchangeTableId) {
        this.exchangeTableId = exchangeTableId;
    }

    public Date getExchangeRateDate() {
        return exchangeRateDate;
    }

    public void setExchangeRateDate(Date exchangeRateDate) {
        this.exchangeRateDate = exchangeRateDate;
    }
}
