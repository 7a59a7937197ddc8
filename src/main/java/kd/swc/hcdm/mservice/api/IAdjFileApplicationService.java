/*
 * Declares two lookups by employee id: one returns a single object holding the named properties,
 * the other a collection narrowed to one item id.
 */
package kd.swc.hcdm.mservice.api;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 调薪档案申请单微服务接口
 */
public interface IAdjFileApplicationService {
    DynamicObject queryAdjFileByEmployeeId(String selectProperties, Long personId);

    DynamicObjectCollection queryDecideSalaryByEmployeeId(Long employeeId, Long itemId);
}
