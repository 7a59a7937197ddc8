/*
 * Exposes adjustment file queries by employee as a service by forwarding each call, arguments
 * unchanged, to the AdjFileApplicationService domain service and returning its result.
 */
package kd.swc.hcdm.mservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.common.util.DomainFactory;
import kd.swc.hcdm.business.domain.adjapplication.service.AdjFileApplicationService;
import kd.swc.hcdm.mservice.api.IAdjFileApplicationService;

/**
 * 调薪档案申请单接口 
 *
 */
public class AdjFileApplicationServiceImpl implements IAdjFileApplicationService {
    /**
     * Obtained from DomainFactory once per implementation object and shared by both methods.
     */
    private AdjFileApplicationService adjFileApplicationService = DomainFactory.getInstance(AdjFileApplicationService.class);

    @Override
    public DynamicObject queryAdjFileByEmployeeId(String selectProperties, Long personId) {
        return adjFileApplicationService.queryAdjFileByEmployeeId(selectProperties, personId);
    }

    @Override
    public DynamicObjectCollection queryDecideSalaryByEmployeeId(Long employeeId, Long itemId) {
        return adjFileApplicationService.queryDecideSalaryByEmployeeId(employeeId, itemId);
    }
}
