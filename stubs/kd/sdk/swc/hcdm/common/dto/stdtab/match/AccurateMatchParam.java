/*
 * Stand-in for the salary application SDK's DTO: a request to pick one marked grade and rank cell by a strategy.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

import java.util.Map;

public class AccurateMatchParam extends StdTableMatchBaseParam {
    private String binaryString;
    private Map<String, Object> personPropValue;
    private Long matchStrategy;
    private Long adjFileId;
    private Long employeeId;

    public String getBinaryString() {
        return binaryString;
    }

    public void setBinaryString(String binaryString) {
        this.binaryString = binaryString;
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
