/*
 * Stand-in for the HR base platform's common coordination filters: enabled ("enable" = "1"),
 * audited ("status" = "C"), and the employee groups of an application (the ids of the hrcs_empgroup
 * rows whose "appid" is that application).
 */
package kd.hr.hbp.business.coordination.api;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class HrDataCoordBizService {
    public static QFilter getEmpGroupQfilter(String appId) {
        return new QFilter("id", "in", Arrays.stream(new SWCDataServiceHelper("hrcs_empgroup")
                .queryOriginalArray("id", new QFilter("appid", "=", appId).toArray())).map(row -> row.getLong("id")).collect(Collectors.toList()));
    }

    public static QFilter getEnableQFilter() {
        return new QFilter("enable", "=", "1");
    }

    public static QFilter getStatusQFilter() {
        return new QFilter("status", "=", "C");
    }
}
