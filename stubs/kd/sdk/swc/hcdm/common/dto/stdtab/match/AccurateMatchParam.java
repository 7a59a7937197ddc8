/*
 * Stand-in for the salary application SDK's DTO: a request to pick one marked grade and rank cell by a strategy.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class AccurateMatchParam extends StdTablePersonMatchBaseParam {
    private String binaryString;

    public String getBinaryString() {
        return binaryString;
    }

    public void setBinaryString(String binaryString) {
        this.binaryString = binaryString;
    }
}
