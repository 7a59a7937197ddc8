/*
 * Stand-in for the salary application SDK's over-standard answer: below the marked cells' minimum,
 * within their range, or above their maximum.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public enum OverStandardEnum {
    BELOW("-1"), WITHIN("0"), ABOVE("1");

    private final String code;

    OverStandardEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
