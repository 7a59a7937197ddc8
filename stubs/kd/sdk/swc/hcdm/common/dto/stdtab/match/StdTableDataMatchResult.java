/*
 * Stand-in for the salary application SDK's DTO: the amounts of one grade and rank cell.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

import java.math.BigDecimal;

public class StdTableDataMatchResult extends StdTableMatchBaseResult {
    private BigDecimal amount;
    private BigDecimal salaryCount;
    private BigDecimal gradeMinAmount;
    private BigDecimal gradeMiddleAmount;
    private BigDecimal gradeMaxAmount;
    private BigDecimal gradeMinCount;
    private BigDecimal gradeMaxCount;
    private BigDecimal gradeMiddleCount;
    private Long currency;
    private BigDecimal salaryCountAmount;
    private Long frequency;
    private Long country;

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

    public BigDecimal getGradeMinAmount() {
        return gradeMinAmount;
    }

    public void setGradeMinAmount(BigDecimal gradeMinAmount) {
        this.gradeMinAmount = gradeMinAmount;
    }

    public BigDecimal getGradeMiddleAmount() {
        return gradeMiddleAmount;
    }

    public void setGradeMiddleAmount(BigDecimal gradeMiddleAmount) {
        this.gradeMiddleAmount = gradeMiddleAmount;
    }

    public BigDecimal getGradeMaxAmount() {
        return gradeMaxAmount;
    }

    public void setGradeMaxAmount(BigDecimal gradeMaxAmount) {
        this.gradeMaxAmount = gradeMaxAmount;
    }

    public BigDecimal getGradeMinCount() {
        return gradeMinCount;
    }

    public void setGradeMinCount(BigDecimal gradeMinCount) {
        this.gradeMinCount = gradeMinCount;
    }

    public BigDecimal getGradeMaxCount() {
        return gradeMaxCount;
    }

    public void setGradeMaxCount(BigDecimal gradeMaxCount) {
        this.gradeMaxCount = gradeMaxCount;
    }

    public BigDecimal getGradeMiddleCount() {
        return gradeMiddleCount;
    }

    public void setGradeMiddleCount(BigDecimal gradeMiddleCount) {
        this.gradeMiddleCount = gradeMiddleCount;
    }

    public Long getCurrency() {
        return currency;
    }

    public void setCurrency(Long currency) {
        this.currency = currency;
    }

    public BigDecimal getSalaryCountAmount() {
        return salaryCountAmount;
    }

    public void setSalaryCountAmount(BigDecimal salaryCountAmount) {
        this.salaryCountAmount = salaryCountAmount;
    }

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }
}
