/*
 * Stand-in for the salary application SDK's DTO: a request for the ranks a salary item of a standard table uses.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdItemUseRankParam extends StdTableMatchBaseParam {
}
