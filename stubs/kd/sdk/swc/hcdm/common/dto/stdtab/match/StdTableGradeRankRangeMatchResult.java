/*
 * Stand-in for the salary application SDK's DTO: the grade and rank range found for a person property value.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdTableGradeRankRangeMatchResult extends StdTableMatchBaseResult {
    private Boolean useRank;
    private Long gradeId;
    private Long rankId;
    private String binaryString;
    private String gradeRankRangeShow;

    public Boolean getUseRank() {
        return useRank;
    }

    public void setUseRank(Boolean useRank) {
        this.useRank = useRank;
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

    public String getBinaryString() {
        return binaryString;
    }

    public void setBinaryString(String binaryString) {
        this.binaryString = binaryString;
    }

    public String getGradeRankRangeShow() {
        return gradeRankRangeShow;
    }

    public void setGradeRankRangeShow(String gradeRankRangeShow) {
        this.gradeRankRangeShow = gradeRankRangeShow;
    }
}
