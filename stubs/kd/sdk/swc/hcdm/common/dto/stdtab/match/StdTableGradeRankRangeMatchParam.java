/*
 * Stand-in for the salary application SDK's DTO: a request to find the grade and rank cells a person property value is stored against.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

import java.util.Map;

public class StdTableGradeRankRangeMatchParam extends StdTableMatchBaseParam {
    private String matchType;
    private Map<String, Object> personPropValue;
    private Long matchStrategy;
    private Long adjFileId;
    private Long employeeId;

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public Map<String, Object> getPersonPropValue() {
        return personPropValue;
    }

    public void setPersonPropValue(Map<String, Object> personPropValue) {
        this.personPropValue = personPropValue;
    }

    public Long getMatchStrategy() {
        return matchStrategy;
    }

    public void setMatchStrategy(Long matchStrategy) {
        this.matchStrategy = matchStrategy;
    }

    public Long getAdjFileId() {
        return adjFileId;
    }

    public void setAdjFileId(Long adjFileId) {
        this.adjFileId = adjFileId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }
}
