/*
 * Stand-in for the salary application SDK's DTO: what every standard-table request carries, the
 * table and the salary item.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdTableMatchBaseParam {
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
