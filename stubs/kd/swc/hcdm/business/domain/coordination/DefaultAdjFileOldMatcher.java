/*
 * Stand-in for the salary application's default matcher of existing adjustment files: the objects
 * of the verification bill's employee ("employee" = the bill's "employee.id").
 */
package kd.swc.hcdm.business.domain.coordination;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;

public class DefaultAdjFileOldMatcher implements CoordBizOldMatcher {
    @Override
    public QFilter getMatchFilter(DynamicObject verifBill) {
        return new QFilter("employee", "=", verifBill.getLong("employee.id"));
    }
}
