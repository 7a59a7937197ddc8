/*
 * Declares the adjustment-file calls. Four take a string-keyed map and five answer one, so key
 * names such as employeeIds, ids and data in the tests form the contract; abandonAdjFile takes ids
 * directly and updateCertDetail returns nothing.
 */
package kd.swc.hcdm.mservice.api;

import java.util.List;
import java.util.Map;

/**
 * 调薪档案信息微服务接口
 */
public interface IAdjFileInfoService {
    void updateCertDetail(String groupId);

    Map<String, Object> queryAdjFileBoByEmp(Map<String, Object> param);

    Map<String, Object> saveAdjFile(Map<String, Object> param);

    Map<String, Object> unableAdjFile(Map<String, Object> param);

    Map<String, Object> abandonAdjFile(List<Long> adjFileBoIds);

    Map<String, Object> matchAdjFileVersion(Map<String, Object> param);
}
