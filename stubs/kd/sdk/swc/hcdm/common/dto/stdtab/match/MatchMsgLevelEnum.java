/*
 * Stand-in for the salary application SDK's message level of a standard-table answer.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public enum MatchMsgLevelEnum {
    INFO, WARNING, ERROR
}
