/*
 * Stand-in for the host platform's base-data property: its name, the base entity it refers to and
 * its default value.
 */
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class BasedataProp implements IDataEntityProperty {
    private final String name;
    private final String baseEntityId;
    private final FieldDefValue defValue2;

    public BasedataProp(String name, String baseEntityId, FieldDefValue defValue2) {
        this.name = name;
        this.baseEntityId = baseEntityId;
        this.defValue2 = defValue2;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public FieldDefValue getDefValue2() {
        return defValue2;
    }
}
