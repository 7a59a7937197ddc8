/*
 * Stand-in for the salary application SDK's DTO: what the requests that match by a person's property
 * values carry beside the table and item, the values, the match strategy, the file and the employee.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

import java.util.Map;

public class StdTablePersonMatchBaseParam extends StdTableMatchBaseParam {
    private Map<String, Object> personPropValue;
    private Long matchStrategy;
    private Long adjFileId;
    private Long employeeId;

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
