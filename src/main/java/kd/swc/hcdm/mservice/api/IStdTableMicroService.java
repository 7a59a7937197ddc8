/*
 * Declares the standard salary table calls: contrast properties, grade and rank range matching,
 * table data matching, over-standard checks, item id lists and grade or rank info. The batch calls
 * take lists of request maps, and the tests read the answers by index, expecting one answer per
 * request in request order. A set of grade-rank cells travels as a binary string, with one bit per
 * cell in the tests; convertBinaryStringToIdMap and convertBinaryStringToShow turn it into ids or
 * display text.
 */
package kd.swc.hcdm.mservice.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 标准薪酬微服务接口
 */
public interface IStdTableMicroService {
    List<Map<String, Object>> getStdTableContrastProp(List<Long> stdTableIds, String entity);

    List<Map<String, Object>> matchStdTableGradeRankRange(List<Map<String, Object>> params);

    List<Map<String, Object>> matchStdTableData(List<Map<String, Object>> params);

    List<Map<String, Object>> calculateIsOverStandard(List<Map<String, Object>> params);

    Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr);

    /**
     * Same conversion with the table version id also given; the tests expect the same map as the
     * one-argument form.
     */
    Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr, Long stdTableVid);

    List<Map<String, Object>> accurateMatchByStrategy(List<Map<String, Object>> params);

    Map<Long, List<Long>> getSalaryItemIds(List<Long> stdTableIds);

    /**
     * Answers the special items of each table, where getSalaryItemIds answers the standard ones
     * and getSalaryStdAndSpItemIds answers both, as the tests expect.
     */
    Map<Long, List<Long>> getSalarySpecialItemIds(List<Long> stdTableIds);

    Map<Long, List<Long>> getSalaryStdAndSpItemIds(List<Long> stdTableIds);

    Map<Long, List<Map<String, Object>>> getGradeInfo(Collection<Long> stdTableIds);

    Map<Long, List<Map<String, Object>>> getRankInfo(Collection<Long> stdTableIds);

    /**
     * The tests expect the same answer as getGradeInfo for the same ids.
     */
    Map<Long, List<Map<String, Object>>> getGradeInfoByCollection(Collection<Long> stdTableIds);

    Map<Long, List<Map<String, Object>>> getRankInfoByCollection(Collection<Long> stdTableIds);

    List<Long> getStdItemUseGradeIds(Long stdTableId);

    Map<Long, List<Long>> getStdItemUseGradeIdsBatch(List<Long> stdTableIds);

    List<Long> getStdItemUseRankIds(Long stdTableId, Long itemId);

    List<Map<String, Object>> getStdItemUseRankIdsBatch(List<Map<String, Object>> params);

    List<Map<String, Object>> getItemIsUseRankBatch(List<Map<String, Object>> params);

    Map<Long, Map<Long, Boolean>> getItemIsUseRankByMap(Map<Long, List<Long>> stdItemMap);

    String convertBinaryStringToShow(String binaryString, Boolean isUseRank);
}
