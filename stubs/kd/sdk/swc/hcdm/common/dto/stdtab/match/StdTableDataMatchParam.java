/*
 * Stand-in for the salary application SDK's DTO: a request for the amounts of one grade and rank cell.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdTableDataMatchParam {
    private Long stdTableId;
    private Long stdItemId;
    private Long gradeId;
    private Long rankId;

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

    public Long getGradeId() {
        return gradeId;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public Long getRankId() {
        return rankId;
    }

    public void setRankId(Long rankId) {
        this.rankId = rankId;
    }
}
