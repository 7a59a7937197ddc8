/*
 * Stand-in for the host platform's field default value: a function parameter, JSON text such as
 * {"id": 1}.
 */
package kd.bos.entity.property;

public class FieldDefValue {
    private final String funcParameter;

    public FieldDefValue(String funcParameter) {
        this.funcParameter = funcParameter;
    }

    public String getFuncParameter() {
        return funcParameter;
    }
}
