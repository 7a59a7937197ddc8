/*
 * Stand-in for the salary application's standard pay table helper. It answers every call from
 * standard-table rows in the store, by these rules:
 * - A table is one hcdm_salarystandard row (its id is also its version id) with entries:
 *   contrastentry (id, name, number, objecttypeid, applyentity, applyfield), gradeentry and
 *   rankentry (id, name, in order), itementry (item, isspecial, userank), dataentry, its amount cells
 *   (item, grade, rank, amount, salarycount, currency, frequency, country), and propentry, the person
 *   property values a cell is stored against (prop, value, grade, rank).
 * - A binary string marks grade x rank cells with 1s: position g * ranks + r, grades then ranks in
 *   their order (a table without ranks counts one rank per grade, its id null). Its id map lists
 *   the marked rank ids per grade id. The overload with a version id reads that table; the other
 *   one, and convertBinaryStringToShow, read the first table (by id) whose cell count equals the
 *   string's length. The display text names the marked grades, "G1; G2", with their ranks where
 *   ranks are used, "G1: R1, R2; G2: R1"; the range match names those of the table it matched.
 * - The range match marks the cells that propentry stores against a value of the person property
 *   map (compared as text), and answers the first of them. The data match answers a cell's amount
 *   and salary count (and their product), currency, frequency and country, and the minimum,
 *   middle ((min + max) / 2) and maximum of the item's amounts and counts in that grade. The
 *   over-standard check compares the amount with the minimum and maximum amount of the item's
 *   marked cells (salary count, coefficients and exchange are not applied). The accurate match
 *   picks the last marked cell for strategy 2, else the first.
 * - The ids of the items, grades and ranks are read from the entries; an item uses a grade or rank
 *   where a cell of it does.
 * - An unknown table or item answers success false with a code and a message, not an exception.
 */
package kd.swc.hcdm.business.application.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.google.common.base.Strings;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.AccurateMatchParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.AccurateMatchResult;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.MatchMsgLevelEnum;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.OverStandardEnum;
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
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableMatchBaseParam;
import kd.sdk.swc.hcdm.common.dto.stdtab.match.StdTableMatchBaseResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class StdTableApiHelper {
    private static final String ENTITY = "hcdm_salarystandard";

    private static DynamicObject table(Long id) {
        return id == null ? null : new SWCDataServiceHelper(ENTITY).queryOne(id);
    }

    private static Optional<DynamicObject> tableOfLength(String binaryString) {
        return Stream.of(new SWCDataServiceHelper(ENTITY).loadDynamicObjectArray(null))
                .filter(table -> cellCount(table) == binaryString.length())
                .min(Comparator.comparingLong(table -> table.getLong("id")));
    }

    private static int rankCount(DynamicObject table) {
        return Math.max(1, table.getDynamicObjectCollection("rankentry").size());
    }

    private static int cellCount(DynamicObject table) {
        return table.getDynamicObjectCollection("gradeentry").size() * rankCount(table);
    }

    private static List<Long> ids(DynamicObject table, String entry, Predicate<DynamicObject> filter, String field) {
        return table.getDynamicObjectCollection(entry).stream().filter(filter).map(row -> row.getLong(field)).distinct().collect(Collectors.toList());
    }

    /** The marked cells of a binary string, each {grade id, rank id (null without ranks)}. */
    private static List<Long[]> markedCells(DynamicObject table, String binaryString) {
        DynamicObjectCollection grades = table.getDynamicObjectCollection("gradeentry");
        DynamicObjectCollection ranks = table.getDynamicObjectCollection("rankentry");
        int rankCount = rankCount(table);
        return IntStream.range(0, Math.min(binaryString.length(), cellCount(table))).filter(i -> binaryString.charAt(i) == '1')
                .mapToObj(i -> new Long[]{grades.get(i / rankCount).getLong("id"), ranks.isEmpty() ? null : ranks.get(i % rankCount).getLong("id")})
                .collect(Collectors.toList());
    }

    private static boolean isCell(DynamicObject row, Long gradeId, Long rankId) {
        return Objects.equals(row.getLong("grade"), gradeId) && (rankId == null || Objects.equals(row.getLong("rank"), rankId));
    }

    private static Stream<DynamicObject> itemCells(DynamicObject table, Long itemId) {
        return table.getDynamicObjectCollection("dataentry").stream().filter(cell -> Objects.equals(cell.getLong("item"), itemId));
    }

    /** Fills the failure of an unknown table or item into the result; true when both are known. */
    private static boolean known(StdTableMatchBaseResult result, DynamicObject table, Long itemId, boolean itemAsked) {
        if (table == null) {
            return fail(result, "STDTABLE_NOT_FOUND", "The standard table does not exist.");
        }
        if (itemAsked && !ids(table, "itementry", row -> true, "item").contains(itemId)) {
            return fail(result, "STDITEM_NOT_FOUND", "The salary item " + itemId + " is not in standard table " + table.getLong("id") + ".");
        }
        result.setSuccess(true);
        return true;
    }

    /** Fills the answer to one request of a known table and item. */
    private interface Answer<P, R> {
        void fill(P param, DynamicObject table, R result);
    }

    /** One result per request: the failure of an unknown table or item, else what the answer fills. */
    private static <P extends StdTableMatchBaseParam, R extends StdTableMatchBaseResult> List<R> answerEach(
            List<P> params, Supplier<R> newResult, Answer<P, R> answer) {
        return params.stream().map(param -> {
            R result = newResult.get();
            DynamicObject table = table(param.getStdTableId());
            if (known(result, table, param.getStdItemId(), true)) {
                answer.fill(param, table, result);
            }
            return result;
        }).collect(Collectors.toList());
    }

    private static boolean fail(StdTableMatchBaseResult result, String code, String message) {
        result.setSuccess(false);
        result.setCode(code);
        result.setMessage(message);
        result.setMsgLevel(MatchMsgLevelEnum.ERROR);
        return false;
    }

    private static boolean useRank(DynamicObject table, Long itemId) {
        return table.getDynamicObjectCollection("itementry").stream()
                .anyMatch(row -> Objects.equals(row.getLong("item"), itemId) && row.getBoolean("userank"));
    }

    public static List<StdTableContrastPropResult> getStdTableContrastProp(List<Long> stdTableIds, String entity) {
        return stdTableIds.stream().map(id -> {
            StdTableContrastPropResult result = new StdTableContrastPropResult();
            result.setStdTableId(id);
            DynamicObject table = table(id);
            if (known(result, table, null, false)) {
                result.setStdTableContrastPropEntity(table.getDynamicObjectCollection("contrastentry").stream()
                        .filter(row -> entity == null || entity.equals(row.getString("applyentity"))).map(row -> {
                            StdTableContrastPropEntity prop = new StdTableContrastPropEntity();
                            prop.setId(row.getLong("id"));
                            prop.setName(row.getString("name"));
                            prop.setNumber(row.getString("number"));
                            prop.setObjectTypeIId(row.getLong("objecttypeid"));
                            prop.setApplyEntity(row.getString("applyentity"));
                            prop.setApplyField(row.getString("applyfield"));
                            return prop;
                        }).collect(Collectors.toList()));
            }
            return result;
        }).collect(Collectors.toList());
    }

    public static List<StdTableGradeRankRangeMatchResult> matchStdTableGradeRankRange(List<StdTableGradeRankRangeMatchParam> params) {
        return answerEach(params, StdTableGradeRankRangeMatchResult::new, (param, table, result) -> {
            Map<String, Object> props = param.getPersonPropValue() == null ? new HashMap<>() : param.getPersonPropValue();
            List<DynamicObject> stored = table.getDynamicObjectCollection("propentry").stream()
                    .filter(row -> Objects.equals(row.getString("value"), String.valueOf(props.get(row.getString("prop")))))
                    .collect(Collectors.toList());
            List<Long[]> cells = markedCells(table, Strings.repeat("1", cellCount(table)));
            String binaryString = cells.stream().map(cell -> stored.stream().anyMatch(row -> isCell(row, cell[0], cell[1])) ? "1" : "0")
                    .collect(Collectors.joining());
            if (!binaryString.contains("1")) {
                fail(result, "STDTABLE_RANGE_NOT_FOUND", "No grade or rank is stored against the person property values.");
                return;
            }
            Long[] first = cells.get(binaryString.indexOf('1'));
            result.setUseRank(useRank(table, param.getStdItemId()));
            result.setGradeId(first[0]);
            result.setRankId(first[1]);
            result.setBinaryString(binaryString);
            result.setGradeRankRangeShow(show(table, binaryString, result.getUseRank()));
        });
    }

    public static List<StdTableDataMatchResult> matchStdTableData(List<StdTableDataMatchParam> params) {
        return answerEach(params, StdTableDataMatchResult::new, (param, table, result) -> {
            Optional<DynamicObject> cell = itemCells(table, param.getStdItemId()).filter(row -> isCell(row, param.getGradeId(), param.getRankId())).findFirst();
            if (!cell.isPresent()) {
                fail(result, "STDTABLE_CELL_NOT_FOUND", "No amount is set for this grade and rank.");
                return;
            }
            DynamicObject row = cell.get();
            result.setAmount(row.getBigDecimal("amount"));
            result.setSalaryCount(row.getBigDecimal("salarycount"));
            result.setSalaryCountAmount(row.getBigDecimal("amount").multiply(row.getBigDecimal("salarycount")));
            result.setCurrency(row.getLong("currency"));
            result.setFrequency(row.getLong("frequency"));
            result.setCountry(row.getLong("country"));
            List<DynamicObject> grade = itemCells(table, param.getStdItemId()).filter(other -> isCell(other, param.getGradeId(), null)).collect(Collectors.toList());
            BigDecimal[] amounts = range(grade, "amount");
            BigDecimal[] counts = range(grade, "salarycount");
            result.setGradeMinAmount(amounts[0]);
            result.setGradeMiddleAmount(amounts[1]);
            result.setGradeMaxAmount(amounts[2]);
            result.setGradeMinCount(counts[0]);
            result.setGradeMiddleCount(counts[1]);
            result.setGradeMaxCount(counts[2]);
        });
    }

    /** {minimum, middle, maximum} of a field over the cells. */
    private static BigDecimal[] range(List<DynamicObject> cells, String field) {
        BigDecimal min = cells.stream().map(cell -> cell.getBigDecimal(field)).min(Comparator.naturalOrder()).orElse(null);
        BigDecimal max = cells.stream().map(cell -> cell.getBigDecimal(field)).max(Comparator.naturalOrder()).orElse(null);
        return new BigDecimal[]{min, min == null ? null : min.add(max).divide(BigDecimal.valueOf(2)), max};
    }

    public static List<OverStandardResult> calculateIsOverStandard(List<OverStandardParam> params) {
        return answerEach(params, OverStandardResult::new, (param, table, result) -> {
            List<Long[]> marked = markedCells(table, param.getBinaryString() == null ? "" : param.getBinaryString());
            BigDecimal[] amounts = range(itemCells(table, param.getStdItemId())
                    .filter(cell -> marked.stream().anyMatch(m -> isCell(cell, m[0], m[1]))).collect(Collectors.toList()), "amount");
            if (amounts[0] == null || param.getAmount() == null) {
                fail(result, "STDTABLE_CELL_NOT_FOUND", "No amount is set for the marked grades and ranks.");
            } else {
                result.setOverStandardEnum(param.getAmount().compareTo(amounts[0]) < 0 ? OverStandardEnum.BELOW
                        : param.getAmount().compareTo(amounts[2]) > 0 ? OverStandardEnum.ABOVE : OverStandardEnum.WITHIN);
            }
        });
    }

    public static Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr) {
        return tableOfLength(gradeRankRangeStr).map(table -> idMap(table, gradeRankRangeStr)).orElseGet(LinkedHashMap::new);
    }

    public static Map<Long, List<Long>> convertBinaryStringToIdMap(String gradeRankRangeStr, Long stdTableVid) {
        DynamicObject table = table(stdTableVid);
        return table == null ? new LinkedHashMap<>() : idMap(table, gradeRankRangeStr);
    }

    private static Map<Long, List<Long>> idMap(DynamicObject table, String binaryString) {
        Map<Long, List<Long>> idMap = new LinkedHashMap<>();
        markedCells(table, binaryString).forEach(cell -> {
            List<Long> ranks = idMap.computeIfAbsent(cell[0], grade -> new ArrayList<>());
            if (cell[1] != null) {
                ranks.add(cell[1]);
            }
        });
        return idMap;
    }

    public static List<AccurateMatchResult> accurateMatchByStrategy(List<AccurateMatchParam> params) {
        return answerEach(params, AccurateMatchResult::new, (param, table, result) -> {
            List<Long[]> marked = markedCells(table, param.getBinaryString() == null ? "" : param.getBinaryString());
            if (marked.isEmpty()) {
                fail(result, "STDTABLE_RANGE_EMPTY", "The binary string marks no grade or rank.");
                return;
            }
            Long[] cell = marked.get(Long.valueOf(2L).equals(param.getMatchStrategy()) ? marked.size() - 1 : 0);
            result.setGradeId(cell[0]);
            result.setRankId(cell[1]);
        });
    }

    private static <V> Map<Long, V> byTable(Collection<Long> stdTableIds, Function<DynamicObject, V> answer) {
        Map<Long, V> result = new LinkedHashMap<>();
        for (Long id : stdTableIds == null ? new ArrayList<Long>() : stdTableIds) {
            DynamicObject table = table(id);
            if (table != null) {
                result.put(id, answer.apply(table));
            }
        }
        return result;
    }

    public static Map<Long, List<Long>> getSalaryItemIds(List<Long> stdTableIds) {
        return byTable(stdTableIds, table -> ids(table, "itementry", row -> !row.getBoolean("isspecial"), "item"));
    }

    public static Map<Long, List<Long>> getSalarySpecialItemIds(List<Long> stdTableIds) {
        return byTable(stdTableIds, table -> ids(table, "itementry", row -> row.getBoolean("isspecial"), "item"));
    }

    public static Map<Long, List<Long>> getSalaryStdAndSpItemIds(List<Long> stdTableIds) {
        return byTable(stdTableIds, table -> ids(table, "itementry", row -> true, "item"));
    }

    public static Map<Long, List<Map<String, Object>>> getGradeInfo(Collection<Long> stdTableIds) {
        return byTable(stdTableIds, table -> info(table, "gradeentry"));
    }

    public static Map<Long, List<Map<String, Object>>> getRankInfo(Collection<Long> stdTableIds) {
        return byTable(stdTableIds, table -> info(table, "rankentry"));
    }

    private static List<Map<String, Object>> info(DynamicObject table, String entry) {
        DynamicObjectCollection rows = table.getDynamicObjectCollection(entry);
        return IntStream.range(0, rows.size()).mapToObj(i -> {
            Map<String, Object> info = new HashMap<>(rows.get(i).getValues());
            info.put("index", i + 1);
            return info;
        }).collect(Collectors.toList());
    }

    public static List<Long> getStdItemUseGradeIds(Long stdTableId) {
        return getStdItemUseGradeIds(Collections.singletonList(stdTableId)).getOrDefault(stdTableId, new ArrayList<>());
    }

    public static Map<Long, List<Long>> getStdItemUseGradeIds(List<Long> stdTableIds) {
        return byTable(stdTableIds, table -> ids(table, "gradeentry",
                grade -> table.getDynamicObjectCollection("dataentry").stream().anyMatch(cell -> cell.getLong("grade") == grade.getLong("id")), "id"));
    }

    public static List<Long> getStdItemUseRankIds(Long stdTableId, Long itemId) {
        DynamicObject table = table(stdTableId);
        return table == null ? new ArrayList<>() : ids(table, "rankentry",
                rank -> itemCells(table, itemId).anyMatch(cell -> cell.getLong("rank") == rank.getLong("id")), "id");
    }

    public static List<StdItemUseRankResult> getStdItemUseRankIds(List<StdItemUseRankParam> params) {
        return answerEach(params, StdItemUseRankResult::new,
                (param, table, result) -> result.setRankIds(getStdItemUseRankIds(param.getStdTableId(), param.getStdItemId())));
    }

    public static List<StdItemIsUseRankResult> getItemIsUseRank(List<StdItemIsUseRankParam> params) {
        return answerEach(params, StdItemIsUseRankResult::new, (param, table, result) -> result.setUseRank(useRank(table, param.getStdItemId())));
    }

    public static Map<Long, Map<Long, Boolean>> getItemIsUseRank(Map<Long, List<Long>> stdItemMap) {
        return byTable(stdItemMap.keySet(), table -> {
            Map<Long, Boolean> items = new LinkedHashMap<>();
            stdItemMap.get(table.getLong("id")).forEach(item -> items.put(item, useRank(table, item)));
            return items;
        });
    }

    private static String name(DynamicObject table, String entry, Long id) {
        return table.getDynamicObjectCollection(entry).stream().filter(row -> Objects.equals(row.getLong("id"), id))
                .map(row -> row.getString("name")).findFirst().orElse(null);
    }

    public static String convertBinaryStringToShow(String binaryString, Boolean isUseRank) {
        return tableOfLength(binaryString).map(table -> show(table, binaryString, isUseRank)).orElse("");
    }

    /** Names the grades, with their ranks where ranks are used, that the binary string marks in the table. */
    private static String show(DynamicObject table, String binaryString, Boolean isUseRank) {
        return idMap(table, binaryString).entrySet().stream().map(grade -> name(table, "gradeentry", grade.getKey())
                + (Boolean.TRUE.equals(isUseRank) && !grade.getValue().isEmpty()
                ? ": " + grade.getValue().stream().map(rank -> name(table, "rankentry", rank)).collect(Collectors.joining(", ")) : ""))
                .collect(Collectors.joining("; "));
    }
}
