/*
 * Stand-in for the salary application's business types of salary decisions; ONBRD is onboarding.
 */
package kd.swc.hcdm.common.enums;

public enum HrDecSalaryBizType {
    ONBRD
}
