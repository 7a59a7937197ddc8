/*
 * Stand-in for the salary application SDK's DTO: the grade and rank cell picked by a strategy.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class AccurateMatchResult extends StdTableMatchBaseResult {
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
