/*
 * Stand-in for the salary application SDK's DTO: a request whether a salary item of a standard table uses ranks.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdItemIsUseRankParam extends StdTableMatchBaseParam {
}
