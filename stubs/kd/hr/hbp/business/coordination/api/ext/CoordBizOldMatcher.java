/*
 * Stand-in for the HR base platform's matcher of existing business objects in coordination: it
 * gives the filter that finds a verification bill's existing objects.
 */
package kd.hr.hbp.business.coordination.api.ext;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public interface CoordBizOldMatcher {
    QFilter getMatchFilter(DynamicObject verifBill);
}
