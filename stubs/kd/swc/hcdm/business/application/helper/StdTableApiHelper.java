/*
 * Stand-in for the salary application's standard pay table helper.
 */
package kd.swc.hcdm.business.application.helper;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kd.sdk.swc.hcdm.common.dto.stdtab.match.AccurateMatchParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.AccurateMatchResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.OverStandardParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.OverStandardResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemIsUseRankParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemIsUseRankResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemUseRankParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemUseRankResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableContrastPropResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableDataMatchParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableDataMatchResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableGradeRankRangeMatchParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableGradeRankRangeMatchResult;

public class StdTableApiHelper {
    public static List<StdTableContrastPropResult> getStdTableContrastProp(List<Long> stdTableIds, String entity) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<StdTableGradeRankRangeMatchResult> matchStdTableGradeRankRange(List<StdTableGradeRankRangeMatchParam> params) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<StdTableDataMatchResult> matchStdTableData(List<StdTableDataMatchParam> params) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<OverStandardResult> calculateIsOverStandard(List<OverStandardParam> params) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr, Long stdTableVid) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<AccurateMatchResult> accurateMatchByStrategy(List<AccurateMatchParam> params) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Long>> getSalaryItemIds(List<Long> stdTableIds) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Long>> getSalarySpecialItemIds(List<Long> stdTableIds) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Long>> getSalaryStdAndSpItemIds(List<Long> stdTableIds) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Map<String, Object>>> getGradeInfo(Collection<Long> stdTableIds) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Map<String, Object>>> getRankInfo(Collection<Long> stdTableIds) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<Long> getStdItemUseGradeIds(Long stdTableId) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, List<Long>> getStdItemUseGradeIds(List<Long> stdTableIds) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<Long> getStdItemUseRankIds(Long stdTableId, Long itemId) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<StdItemUseRankResult> getStdItemUseRankIds(List<StdItemUseRankParam> params) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static List<StdItemIsUseRankResult> getItemIsUseRank(List<StdItemIsUseRankParam> params) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<Long, Map<Long, Boolean>> getItemIsUseRank(Map<Long, List<Long>> stdItemMap) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static String convertBinaryStringToShow(String binaryString, Boolean isUseRank) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
