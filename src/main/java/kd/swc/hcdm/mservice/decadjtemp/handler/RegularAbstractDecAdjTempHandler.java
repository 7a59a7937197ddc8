/*
 * Uses the common TCC handling unchanged for the given form.
 */
package kd.swc.hcdm.mservice.decadjtemp.handler;

public class RegularAbstractDecAdjTempHandler extends AbstractDecAdjTempCommonHandler{
    public RegularAbstractDecAdjTempHandler(String formId) {
        super(formId);
    }
}
