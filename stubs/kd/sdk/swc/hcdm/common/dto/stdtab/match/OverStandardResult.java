/*
 * Stand-in for the salary application SDK's DTO: whether an amount is below, within or above the standard.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class OverStandardResult extends StdTableMatchBaseResult {
    private OverStandardEnum overStandardEnum;

    public OverStandardEnum getOverStandardEnum() {
        return overStandardEnum;
    }

    public void setOverStandardEnum(OverStandardEnum overStandardEnum) {
        this.overStandardEnum = overStandardEnum;
    }
}
