/*
 * Stand-in for the salary application's adjustment file application service (DomainFactory makes it).
 * An employee's adjustment file is the hcdm_adjfileinfo row whose "employee" is that employee; the
 * decided salary lines are the hcdm_decadjrecord rows of the employee ("employee") for one salary
 * item ("standarditem").
 */
package kd.swc.hcdm.business.domain.adjapplication.service;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AdjFileApplicationService {
    public DynamicObject queryAdjFileByEmployeeId(String selectProperties, Long personId) {
        return new SWCDataServiceHelper("hcdm_adjfileinfo").queryOne(selectProperties, new QFilter("employee", "=", personId).toArray());
    }

    public DynamicObjectCollection queryDecideSalaryByEmployeeId(Long employeeId, Long itemId) {
        QFilter filter = new QFilter("employee", "=", employeeId).and("standarditem", "=", itemId);
        DynamicObjectCollection lines = new DynamicObjectCollection();
        lines.addAll(Arrays.asList(new SWCDataServiceHelper("hcdm_decadjrecord").queryOriginalArray("*", filter.toArray())));
        return lines;
    }
}
