/*
 * Stand-in for the HR base platform's common coordination filters.
 */
package kd.hr.hbp.business.coordination.api;

import kd.bos.orm.query.QFilter;

public class HrDataCoordBizService {
    public static QFilter getEmpGroupQfilter(String appId) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static QFilter getEnableQFilter() {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static QFilter getStatusQFilter() {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
