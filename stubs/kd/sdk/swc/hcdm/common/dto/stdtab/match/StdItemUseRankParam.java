/*
 * Stand-in for the salary application SDK's DTO: a request for the ranks a salary item of a standard table uses.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdItemUseRankParam {
    private Long stdTableId;
    private Long stdItemId;

    public Long getStdTableId() {
        return stdTableId;
    }

    public void setStdTableId(Long stdTableId) {
        this.stdTableId = stdTableId;
    }

    public Long getStdItemId() {
        return stdItemId;
    }

    public void setStdItemId(Long stdItemId) {
        this.stdItemId = stdItemId;
    }
}
