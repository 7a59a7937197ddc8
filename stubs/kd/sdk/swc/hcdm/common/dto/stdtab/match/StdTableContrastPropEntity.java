/*
 * Stand-in for the salary application SDK's DTO: a contrast property of a standard table.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdTableContrastPropEntity {
    private Long id;
    private String name;
    private String number;
    private Long objectTypeIId;
    private String applyEntity;
    private String applyField;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getObjectTypeIId() {
        return objectTypeIId;
    }

    public void setObjectTypeIId(Long objectTypeIId) {
        this.objectTypeIId = objectTypeIId;
    }

    public String getApplyEntity() {
        return applyEntity;
    }

    public void setApplyEntity(String applyEntity) {
        this.applyEntity = applyEntity;
    }

    public String getApplyField() {
        return applyField;
    }

    public void setApplyField(String applyField) {
        this.applyField = applyField;
    }
}
