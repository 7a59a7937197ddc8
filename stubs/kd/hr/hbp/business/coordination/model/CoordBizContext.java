/*
 * Stand-in for the HR base platform's coordination context: the verification bill being handled.
 */
package kd.hr.hbp.business.coordination.model;

import kd.bos.dataentity.entity.DynamicObject;

public class CoordBizContext {
    private final DynamicObject verifBill;

    public CoordBizContext(DynamicObject verifBill) {
        this.verifBill = verifBill;
    }

    public DynamicObject getVerifBill() {
        return verifBill;
    }
}
