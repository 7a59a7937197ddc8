/*
 * Stand-in for the salary application SDK's DTO: a request to find the grade and rank cells a person property value is stored against.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdTableGradeRankRangeMatchParam extends StdTablePersonMatchBaseParam {
    private String matchType;

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }
}
