/*
 * Stand-in for the salary application's adjustment file application service.
 */
package kd.swc.hcdm.business.domain.adjapplication.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class AdjFileApplicationService {
    public DynamicObject queryAdjFileByEmployeeId(String selectProperties, Long personId) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public DynamicObjectCollection queryDecideSalaryByEmployeeId(Long employeeId, Long itemId) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
