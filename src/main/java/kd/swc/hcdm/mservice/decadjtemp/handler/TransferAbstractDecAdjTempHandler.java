/*
 * Uses the common TCC handling unchanged for the given form.
 */
package kd.swc.hcdm.mservice.decadjtemp.handler;

public class TransferAbstractDecAdjTempHandler extends AbstractDecAdjTempCommonHandler {
    public TransferAbstractDecAdjTempHandler(String formId) {
        super(formId);
    }
}
