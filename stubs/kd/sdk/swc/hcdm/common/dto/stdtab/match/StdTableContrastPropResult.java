/*
 * Stand-in for the salary application SDK's DTO: the contrast properties of one standard table.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

import java.util.List;

public class StdTableContrastPropResult extends StdTableMatchBaseResult {
    private Long stdTableId;
    private List<StdTableContrastPropEntity> stdTableContrastPropEntity;

    public Long getStdTableId() {
        return stdTableId;
    }

    public void setStdTableId(Long stdTableId) {
        this.stdTableId = stdTableId;
    }

    public List<StdTableContrastPropEntity> getStdTableContrastPropEntity() {
        return stdTableContrastPropEntity;
    }

    public void setStdTableContrastPropEntity(List<StdTableContrastPropEntity> stdTableContrastPropEntity) {
        this.stdTableContrastPropEntity = stdTableContrastPropEntity;
    }
}
