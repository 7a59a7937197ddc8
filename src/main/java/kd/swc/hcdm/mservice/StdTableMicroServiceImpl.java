/*
 * Exposes standard pay table operations through a map-based interface, so callers can use plain
 * keyed maps instead of typed objects. Each batch method reads the request maps into typed
 * parameter objects using getLong, getBigDecimal and getDate. It then passes the whole list to
 * StdTableApiHelper in one call and flattens each typed result back into a HashMap with fixed
 * string keys. The id and string methods delegate to the helper unchanged. A null or empty request
 * list returns an immutable empty list without calling the helper. No state is kept between calls,
 * and output order and count follow what the helper returns.
 */
package kd.swc.hcdm.mservice;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.AccurateMatchParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.AccurateMatchResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.OverStandardParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.OverStandardResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemIsUseRankParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemIsUseRankResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemUseRankParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdItemUseRankResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableContrastPropEntity;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableContrastPropResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableDataMatchParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableDataMatchResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableGradeRankRangeMatchParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableGradeRankRangeMatchResult;
import kd.swc.hcdm.business.application.helper.StdTableApiHelper;
import kd.swc.hcdm.mservice.api.IStdTableMicroService;

/**
 * 标准薪酬微服务实现
 *
 */
public class StdTableMicroServiceImpl implements IStdTableMicroService {

    @Override
    public List<Map<String, Object>> getStdTableContrastProp(List<Long> stdTableIds, String entity) {
        // Collections.emptyList() is immutable, so a caller that adds to this result gets
        // UnsupportedOperationException; the helper is skipped when there are no ids.
        if(stdTableIds == null || stdTableIds.isEmpty()) {
            return Collections.emptyList();
        }

        // entity is passed on unchecked, so a null value reaches the helper as is.
        List<StdTableContrastPropResult> results = StdTableApiHelper.getStdTableContrastProp(stdTableIds, entity);
        List<Map<String, Object>> resultList = Lists.newArrayListWithExpectedSize(results.size());

        for (StdTableContrastPropResult result : results) {
            // A HashMap with capacity 8 and load factor 0.75 resizes only after its sixth entry,
            // and exactly six keys are put here.
            Map<String, Object> map = new HashMap<>(8);
            map.put("stdTableId", result.getStdTableId());
            map.put("success", result.isSuccess());
            map.put("code", result.getCode());
            map.put("message", result.getMessage());
            // The enum is stored by name() so map consumers need no enum class; a null level stays
            // null rather than throwing.
            map.put("msgLevel", result.getMsgLevel() != null ? result.getMsgLevel().name() : null);

            // "contrastProps" is always present, as an empty list when the result has no entities,
            // so callers can iterate it without a null check.
            List<Map<String, Object>> contrastProps = new ArrayList<>();
            if (result.getStdTableContrastPropEntity() != null) {
                for (StdTableContrastPropEntity contrastPropEntity : result.getStdTableContrastPropEntity()) {
                    Map<String, Object> propMap = new HashMap<>(8);
                    propMap.put("id", contrastPropEntity.getId());
                    propMap.put("name", contrastPropEntity.getName());
                    propMap.put("number", contrastPropEntity.getNumber());
                    // The key keeps the getter's exact spelling "objectTypeIId", and consumers
                    // must read it with that spelling.
                    propMap.put("objectTypeIId", contrastPropEntity.getObjectTypeIId());
                    propMap.put("applyEntity", contrastPropEntity.getApplyEntity());
                    propMap.put("applyField", contrastPropEntity.getApplyField());
                    contrastProps.add(propMap);
                }
            }
            map.put("contrastProps", contrastProps);
            resultList.add(map);
        }

        return resultList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> matchStdTableGradeRankRange(List<Map<String, Object>> params) {
        if (params == null || params.isEmpty()) {
            return Collections.emptyList();
        }

        List<StdTableGradeRankRangeMatchParam> paramList = Lists.newArrayListWithExpectedSize(params.size());
        for (Map<String, Object> map : params) {
            StdTableGradeRankRangeMatchParam param = new StdTableGradeRankRangeMatchParam();
            // getLong accepts a Long, any other Number or numeric text; a missing key yields null,
            // which the parameter object receives unchanged.
            param.setStdTableId(getLong(map, "stdTableId"));
            param.setStdItemId(getLong(map, "stdItemId"));
            // A non-String matchType or a non-Map personPropValue throws ClassCastException here,
            // before the helper runs, and so fails the whole batch. The raw Map cast is why
            // unchecked warnings are suppressed.
            param.setMatchType((String) map.get("matchType"));
            param.setPersonPropValue((Map) map.get("personPropValue"));
            param.setMatchStrategy(getLong(map, "matchStrategy"));
            param.setAdjFileId(getLong(map, "adjFileId"));
            param.setEmployeeId(getLong(map, "employeeId"));
            paramList.add(param);
        }

        List<StdTableGradeRankRangeMatchResult> results = StdTableApiHelper.matchStdTableGradeRankRange(paramList);
        List<Map<String, Object>> resultList = Lists.newArrayListWithExpectedSize(results.size());

        for (StdTableGradeRankRangeMatchResult result : results) {
            // Capacity 10 is rounded up to 16 with a threshold of 12, so the nine keys below fit
            // without a resize.
            Map<String, Object> map = new HashMap<>(10);
            map.put("success", result.isSuccess());
            map.put("code", result.getCode());
            map.put("message", result.getMessage());
            map.put("msgLevel", result.getMsgLevel() != null ? result.getMsgLevel().name() : null);
            // The "isUseRank" key carries getUseRank(), which is the same key
            // getItemIsUseRankBatch emits.
            map.put("isUseRank", result.getUseRank());
            map.put("gradeId", result.getGradeId());
            map.put("rankId", result.getRankId());
            // calculateIsOverStandard and accurateMatchByStrategy read "binaryString" as input, so
            // this value can be passed on under the same key.
            map.put("binaryString", result.getBinaryString());
            map.put("gradeRankRangeShow", result.getGradeRankRangeShow());
            resultList.add(map);
        }

        return resultList;
    }

    @Override
    public List<Map<String, Object>> matchStdTableData(List<Map<String, Object>> params) {
        if (params == null || params.isEmpty()) {
            return Collections.emptyList();
        }

        List<StdTableDataMatchParam> paramList = Lists.newArrayListWithExpectedSize(params.size());
        for (Map<String, Object> map : params) {
            StdTableDataMatchParam param = new StdTableDataMatchParam();
            param.setStdTableId(getLong(map, "stdTableId"));
            param.setStdItemId(getLong(map, "stdItemId"));
            // "gradeId" and "rankId" are the keys emitted by matchStdTableGradeRankRange and
            // accurateMatchByStrategy. Those result maps can be reused as input once "stdTableId"
            // and "stdItemId" are added, and any extra keys are ignored.
            param.setGradeId(getLong(map, "gradeId"));
            param.setRankId(getLong(map, "rankId"));
            paramList.add(param);
        }

        List<StdTableDataMatchResult> results = StdTableApiHelper.matchStdTableData(paramList);
        List<Map<String, Object>> resultList = Lists.newArrayListWithExpectedSize(results.size());

        for (StdTableDataMatchResult result : results) {
            Map<String, Object> map = new HashMap<>(16);
            map.put("success", result.isSuccess());
            map.put("code", result.getCode());
            map.put("message", result.getMessage());
            map.put("msgLevel", result.getMsgLevel() != null ? result.getMsgLevel().name() : null);
            // Amounts, counts, currency, frequency and country are copied as the helper returns
            // them, with no conversion or null substitution.
            map.put("amount", result.getAmount());
            map.put("salaryCount", result.getSalaryCount());
            map.put("gradeMinAmount", result.getGradeMinAmount());
            map.put("gradeMiddleAmount", result.getGradeMiddleAmount());
            map.put("gradeMaxAmount", result.getGradeMaxAmount());
            map.put("gradeMinCount", result.getGradeMinCount());
            map.put("gradeMaxCount", result.getGradeMaxCount());
            map.put("gradeMiddleCount", result.getGradeMiddleCount());
            map.put("currency", result.getCurrency());
            map.put("salaryCountAmount", result.getSalaryCountAmount());
            map.put("frequency", result.getFrequency());
            map.put("country", result.getCountry());
            resultList.add(map);
        }

        return resultList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> calculateIsOverStandard(List<Map<String, Object>> params) {
        if (params == null || params.isEmpty()) {
            return Collections.emptyList();
        }

        List<OverStandardParam> paramList = Lists.newArrayListWithExpectedSize(params.size());
        for (Map<String, Object> map : params) {
            OverStandardParam param = new OverStandardParam();
            param.setStdTableId(getLong(map, "stdTableId"));
            param.setStdItemId(getLong(map, "stdItemId"));
            param.setBinaryString((String) map.get("binaryString"));
            // getBigDecimal keeps a BigDecimal and turns other numbers and text into one.
            // Unparsable text throws IllegalArgumentException and aborts the whole batch before
            // any row reaches the helper.
            param.setAmount(getBigDecimal(map, "amount"));
            param.setSalaryCount(getBigDecimal(map, "salaryCount"));
            // Each coefficient id is made into a Long the way getLong does, so an Integer element
            // reaches the helper as a Long like the other ids here.
            List<?> coefficientIds = (List<?>) map.get("coefficientIds");
            if (coefficientIds != null) {
                List<Long> ids = new ArrayList<>(coefficientIds.size());
                coefficientIds.forEach(id -> ids.add(getLong(Collections.singletonMap("id", id), "id")));
                param.setCoefficientIds(ids);
            }
            param.setCurrency(getLong(map, "currency"));
            param.setExchangeTableId(getLong(map, "exchangeTableId"));
            // Accepts a Date or yyyy-MM-dd text; other text fails the batch the same way as a bad
            // amount.
            param.setExchangeRateDate(getDate(map, "exchangeRateDate"));
            paramList.add(param);
        }

        List<OverStandardResult> results = StdTableApiHelper.calculateIsOverStandard(paramList);
        List<Map<String, Object>> resultList = Lists.newArrayListWithExpectedSize(results.size());

        for (OverStandardResult result : results) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("success", result.isSuccess());
            map.put("code", result.getCode());
            map.put("message", result.getMessage());
            map.put("msgLevel", result.getMsgLevel() != null ? result.getMsgLevel().name() : null);
            // Unlike msgLevel, this enum is stored by its getCode() value, so consumers compare
            // codes rather than names.
            map.put("overStandardEnum", result.getOverStandardEnum() != null ? result.getOverStandardEnum().getCode() : null);
            resultList.add(map);
        }

        return resultList;
    }

    @Override
    public Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr) {
        // Passes straight through with no null or empty check of its own.
        return StdTableApiHelper.convertBinaryStringToIdMap(gradeRankRangeStr);
    }

    @Override
    public Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr, Long stdTableVid) {
        // Same conversion, with the table version id forwarded as a second argument.
        return StdTableApiHelper.convertBinaryStringToIdMap(gradeRankRangeStr, stdTableVid);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> accurateMatchByStrategy(List<Map<String, Object>> params) {
        if (params == null || params.isEmpty()) {
            return Collections.emptyList();
        }

        List<AccurateMatchParam> paramList = Lists.newArrayListWithExpectedSize(params.size());
        for (Map<String, Object> map : params) {
            AccurateMatchParam param = new AccurateMatchParam();
            // Reads the same keys as matchStdTableGradeRankRange except that "binaryString" takes
            // the place of "matchType".
            param.setStdTableId(getLong(map, "stdTableId"));
            param.setStdItemId(getLong(map, "stdItemId"));
            param.setBinaryString((String) map.get("binaryString"));
            param.setPersonPropValue((Map) map.get("personPropValue"));
            param.setMatchStrategy(getLong(map, "matchStrategy"));
            param.setAdjFileId(getLong(map, "adjFileId"));
            param.setEmployeeId(getLong(map, "employeeId"));
            paramList.add(param);
        }

        List<AccurateMatchResult> results = StdTableApiHelper.accurateMatchByStrategy(paramList);
        List<Map<String, Object>> resultList = Lists.newArrayListWithExpectedSize(results.size());

        for (AccurateMatchResult result : results) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("success", result.isSuccess());
            map.put("code", result.getCode());
            map.put("message", result.getMessage());
            map.put("msgLevel", result.getMsgLevel() != null ? result.getMsgLevel().name() : null);
            // Only grade and rank ids are returned, under the same keys matchStdTableData reads.
            map.put("gradeId", result.getGradeId());
            map.put("rankId", result.getRankId());
            resultList.add(map);
        }

        return resultList;
    }

    @Override
    public Map<Long, List<Long>> getSalaryItemIds(List<Long> stdTableIds) {
        // Pure delegation; empty or null ids are handled by the helper, not here.
        return StdTableApiHelper.getSalaryItemIds(stdTableIds);
    }

    @Override
    public Map<Long, List<Long>> getSalarySpecialItemIds(List<Long> stdTableIds) {
        return StdTableApiHelper.getSalarySpecialItemIds(stdTableIds);
    }

    @Override
    public Map<Long, List<Long>> getSalaryStdAndSpItemIds(List<Long> stdTableIds) {
        return StdTableApiHelper.getSalaryStdAndSpItemIds(stdTableIds);
    }

    @Override
    public Map<Long, List<Map<String, Object>>> getGradeInfo(Collection<Long> stdTableIds) {
        return StdTableApiHelper.getGradeInfo(stdTableIds);
    }

    @Override
    public Map<Long, List<Map<String, Object>>> getRankInfo(Collection<Long> stdTableIds) {
        return StdTableApiHelper.getRankInfo(stdTableIds);
    }

    @Override
    public Map<Long, List<Map<String, Object>>> getGradeInfoByCollection(Collection<Long> stdTableIds) {
        // Calls the same helper as getGradeInfo, so both methods return the same data for the same
        // ids.
        return StdTableApiHelper.getGradeInfo(stdTableIds);
    }

    @Override
    public Map<Long, List<Map<String, Object>>> getRankInfoByCollection(Collection<Long> stdTableIds) {
        // Calls the same helper as getRankInfo, so both methods return the same data for the same
        // ids.
        return StdTableApiHelper.getRankInfo(stdTableIds);
    }

    @Override
    public List<Long> getStdItemUseGradeIds(Long stdTableId) {
        return StdTableApiHelper.getStdItemUseGradeIds(stdTableId);
    }

    @Override
    public Map<Long, List<Long>> getStdItemUseGradeIdsBatch(List<Long> stdTableIds) {
        // Resolves to the List overload of the helper, which returns a map of id lists instead of
        // one list.
        return StdTableApiHelper.getStdItemUseGradeIds(stdTableIds);
    }

    @Override
    public List<Long> getStdItemUseRankIds(Long stdTableId, Long itemId) {
        return StdTableApiHelper.getStdItemUseRankIds(stdTableId, itemId);
    }

    @Override
    public List<Map<String, Object>> getStdItemUseRankIdsBatch(List<Map<String, Object>> params) {
        if (params == null || params.isEmpty()) {
            return Collections.emptyList();
        }

        List<StdItemUseRankParam> paramList = Lists.newArrayListWithExpectedSize(params.size());
        for (Map<String, Object> map : params) {
            StdItemUseRankParam param = new StdItemUseRankParam();
            // Only the table and item ids are read; any other keys in the request map are ignored.
            param.setStdTableId(getLong(map, "stdTableId"));
            param.setStdItemId(getLong(map, "stdItemId"));
            paramList.add(param);
        }

        List<StdItemUseRankResult> results = StdTableApiHelper.getStdItemUseRankIds(paramList);
        List<Map<String, Object>> resultList = Lists.newArrayListWithExpectedSize(results.size());

        for (StdItemUseRankResult result : results) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("success", result.isSuccess());
            map.put("code", result.getCode());
            map.put("message", result.getMessage());
            map.put("msgLevel", result.getMsgLevel() != null ? result.getMsgLevel().name() : null);
            // The id list is placed as returned, so the map holds the helper's own list object.
            map.put("rankIds", result.getRankIds());
            resultList.add(map);
        }

        return resultList;
    }

    @Override
    public List<Map<String, Object>> getItemIsUseRankBatch(List<Map<String, Object>> params) {
        if (params == null || params.isEmpty()) {
            return Collections.emptyList();
        }

        List<StdItemIsUseRankParam> paramList = Lists.newArrayListWithExpectedSize(params.size());
        for (Map<String, Object> map : params) {
            StdItemIsUseRankParam param = new StdItemIsUseRankParam();
            param.setStdTableId(getLong(map, "stdTableId"));
            param.setStdItemId(getLong(map, "stdItemId"));
            paramList.add(param);
        }

        // Uses the List overload of getItemIsUseRank, while getItemIsUseRankByMap below uses the
        // Map overload.
        List<StdItemIsUseRankResult> results = StdTableApiHelper.getItemIsUseRank(paramList);
        List<Map<String, Object>> resultList = Lists.newArrayListWithExpectedSize(results.size());

        for (StdItemIsUseRankResult result : results) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("success", result.isSuccess());
            map.put("code", result.getCode());
            map.put("message", result.getMessage());
            map.put("msgLevel", result.getMsgLevel() != null ? result.getMsgLevel().name() : null);
            map.put("isUseRank", result.getUseRank());
            resultList.add(map);
        }

        return resultList;
    }

    @Override
    public Map<Long, Map<Long, Boolean>> getItemIsUseRankByMap(Map<Long, List<Long>> stdItemMap) {
        // Passes the map through, and the result is nested by the helper rather than built here.
        return StdTableApiHelper.getItemIsUseRank(stdItemMap);
    }

    @Override
    public String convertBinaryStringToShow(String binaryString, Boolean isUseRank) {
        // isUseRank is a boxed Boolean, so null reaches the helper unchanged.
        return StdTableApiHelper.convertBinaryStringToShow(binaryString, isUseRank);
    }

    // ==================== 私有工具方法 ====================

    private Long getLong(Map<String, Object> map, String key) {
        // Example: Integer 5 gives 5L, Double 3.9 gives 3 because longValue truncates, and text
        // "42" gives 42. Text "4.0" or "abc" throws NumberFormatException unwrapped, unlike
        // getBigDecimal and getDate.
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        // A Long is returned as the same object, so it is not reboxed.
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Any non-numeric object is converted through toString with no trimming, so " 42" with a
        // leading space throws.
        return Long.valueOf(value.toString());
    }

    private BigDecimal getBigDecimal(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        // Going through toString keeps the decimal form, so Double 0.1 becomes 0.1 instead of the
        // long binary expansion that new BigDecimal(double) would give.
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        // Text such as "12.50" parses with scale 2, and exponent forms such as "1e3" are accepted
        // too.
        try {
            return new BigDecimal(value.toString());
        } catch (NumberFormatException e) {
            // The message is localized through ResManager with the key as {0} and the raw value as
            // {1}. The original exception is kept as the cause.
            String msg = ResManager.loadKDString(
                    "无法将字段 {0} 的值 {1} 解析为数值。",
                    "StdTableMicroServiceImpl_1", "swc-hcdm-mservice",
                    new Object[]{key, value.toString()});
            throw new IllegalArgumentException(msg, e);
        }
    }

    private Date getDate(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        // A Date is returned as the same instance, so later changes by the caller show through.
        if (value instanceof Date) {
            return (Date) value;
        }
        try {
            // A new SimpleDateFormat is made for each call because that class is not thread-safe.
            // Parsing is lenient and stops after the day, so a month of 13 rolls into the next
            // year and trailing time text is ignored. The result is midnight in the JVM default
            // time zone.
            return new SimpleDateFormat("yyyy-MM-dd").parse(value.toString());
        } catch (ParseException e) {
            String msg = ResManager.loadKDString(
                    "无法将字段 {0} 的值 {1} 解析为日期，期望格式: yyyy-MM-dd。",
                    "StdTableMicroServiceImpl_0", "swc-hcdm-mservice",
                    new Object[]{key, value.toString()});
            // ParseException is checked, so it is wrapped in an unchecked IllegalArgumentException
            // that fails the whole batch, matching getBigDecimal.
            throw new IllegalArgumentException(msg, e);
        }
    }
}
