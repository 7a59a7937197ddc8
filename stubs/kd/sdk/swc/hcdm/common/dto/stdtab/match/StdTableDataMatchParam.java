/*
 * Stand-in for the salary application SDK's DTO: a request for the amounts of one grade and rank cell.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdTableDataMatchParam extends StdTableMatchBaseParam {
    private Long gradeId;
    private Long rankId;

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
