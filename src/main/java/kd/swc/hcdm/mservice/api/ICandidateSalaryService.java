/*
 * Declares the candidate salary calls; four are marked deprecated, leaving
 * generateFullCandSetSalAppl and queryCandidateSalaryByOfferId as the two without that mark.
 */
package kd.swc.hcdm.mservice.api;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 候选人定薪微服务接口
 */
public interface ICandidateSalaryService {
    @Deprecated
    Map<String, Object> queryCandidateSalaryByOffer(String offerCode, List<Long> list);

    @Deprecated
    Map<String, Object> addCandidateSalary(List<Map<String, Object>> list);

    Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap);

    /**
     * The tests expect success and data keys in the answer, with a data line for each asked item
     * the offer holds, each carrying the item under salarystditemoffid and an encrypted currency
     * text.
     */
    Map<String, Object> queryCandidateSalaryByOfferId(Long offerId, List<Long> salaryStdItemOfferIds);

    @Deprecated
    Map<String, Object> checkPermissionOfCandidateSalaryByOfferId(Long offerId);

    @Deprecated
    Map<String, Object> saveCandidateSalary(Map<String, Object> data);
}
