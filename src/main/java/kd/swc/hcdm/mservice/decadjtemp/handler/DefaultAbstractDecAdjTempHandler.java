/*
 * Uses the common TCC handling unchanged for the given form.
 */
package kd.swc.hcdm.mservice.decadjtemp.handler;

public class DefaultAbstractDecAdjTempHandler extends AbstractDecAdjTempCommonHandler{
    public DefaultAbstractDecAdjTempHandler(String formId) {
        super(formId);
    }
}
