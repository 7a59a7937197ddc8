/*
 * Checks the standard table service against table 1, saved once for the class. Table 1 has grades
 * 11 and 12, ranks 21 and 22, items 41 and 42, five amount cells, and two property rows for job
 * dev. Most tests only read it; the range-match test also saves table 2, and two tests mock
 * StdTableApiHelper statically to check what reaches it. Requests are plain maps built by map(). A
 * cell set is a binary string with one bit per grade-rank cell, so 0110 marks the two cells the
 * property rows name.
 */
package kd.swc.hcdm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mockStatic;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.swc.hcdm.business.application.helper.StdTableApiHelper;
import kd.swc.hcdm.mservice.api.IStdTableMicroService;

class StdTableMicroServiceImplTest {
    private final IStdTableMicroService service = new StdTableMicroServiceImpl();

    /**
     * Adds one row to the table's collection of the given name, using the same name as the row's
     * entity type, and returns the row.
     */
    private static DynamicObject entry(DynamicObject table, String entry, Object... keyValues) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entry));
        for (int i = 0; i < keyValues.length; i += 2) {
            row.set((String) keyValues[i], keyValues[i + 1]);
        }
        table.getDynamicObjectCollection(entry).add(row);
        return row;
    }

    /**
     * Puts alternating names and values into a HashMap; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @BeforeAll
    static void saveTable() {
        // The store is cleared only here, once per class, so each test sees this table and any
        // rows saved by tests run before it.
        MemoryStore.clear();
        DynamicObject table = new DynamicObject(EntityMetadataCache.getDataEntityType("hcdm_salarystandard"), 1L);
        entry(table, "contrastentry", "id", 5L, "name", "Job", "number", "job", "objecttypeid", 9L, "applyentity", "hrpi_empposorgrel", "applyfield", "job");
        entry(table, "gradeentry", "id", 11L, "name", "G1");
        entry(table, "gradeentry", "id", 12L, "name", "G2");
        entry(table, "rankentry", "id", 21L, "name", "R1");
        entry(table, "rankentry", "id", 22L, "name", "R2");
        // Item 41 is a standard item that uses ranks, and item 42 is a special item without ranks;
        // the item-id and use-rank tests read these flags.
        entry(table, "itementry", "item", 41L, "isspecial", false, "userank", true);
        entry(table, "itementry", "item", 42L, "isspecial", true, "userank", false);
        // The columns are item, grade, rank, amount and salary count. Item 41 has all four
        // grade-rank cells, while item 42 has only grade 12 with rank 21. Every cell shares
        // currency 1, frequency 2 and country 86.
        long[][] cells = {{41, 11, 21, 100, 1}, {41, 11, 22, 200, 2}, {41, 12, 21, 300, 3}, {41, 12, 22, 400, 4}, {42, 12, 21, 50, 1}};
        for (long[] cell : cells) {
            entry(table, "dataentry", "item", cell[0], "grade", cell[1], "rank", cell[2], "amount", BigDecimal.valueOf(cell[3]),
                    "salarycount", BigDecimal.valueOf(cell[4]), "currency", 1L, "frequency", 2L, "country", 86L);
        }
        // For job dev, the property rows name cells (11, 22) and (12, 21), which the range match
        // marks.
        entry(table, "propentry", "prop", "job", "value", "dev", "grade", 11L, "rank", 22L);
        entry(table, "propentry", "prop", "job", "value", "dev", "grade", 12L, "rank", 21L);
        SaveServiceHelper.save(new DynamicObject[]{table});
    }

    @Test
    void contrastPropertiesOfKnownAndUnknownTables() {
        // Table 2 is asked for alongside table 1 with a null entity; the answers follow request
        // order, and the stored lower-case keys come back renamed, such as objectTypeIId.
        List<Map<String, Object>> results = service.getStdTableContrastProp(Arrays.asList(1L, 2L), null);
        assertEquals(true, results.get(0).get("success"));
        assertEquals(Collections.singletonList(map("id", 5L, "name", "Job", "number", "job", "objectTypeIId", 9L,
                "applyEntity", "hrpi_empposorgrel", "applyField", "job")), results.get(0).get("contrastProps"));
        // An unknown table answers success false with code STDTABLE_NOT_FOUND, level ERROR, and an
        // empty list rather than null.
        assertEquals(Arrays.asList(2L, false, "STDTABLE_NOT_FOUND", "ERROR", Collections.emptyList()), Arrays.asList(results.get(1).get("stdTableId"),
                results.get(1).get("success"), results.get(1).get("code"), results.get(1).get("msgLevel"), results.get(1).get("contrastProps")));
    }

    @Test
    void gradeRankRangeMatchMarksTheCellsOfThePersonPropertyValue() {
        // The ids come as an Integer and a String and matchType as a String, and the service is
        // expected to accept these loose types.
        Map<String, Object> result = service.matchStdTableGradeRankRange(Collections.singletonList(
                map("stdTableId", 1, "stdItemId", "41", "matchType", "1", "personPropValue", map("job", "dev")))).get(0);
        // Of the four grade-rank cells, the two named by the property rows set the middle two
        // bits, giving 0110. gradeId and rankId answer the first marked cell, and the display text
        // lists each grade with its rank.
        assertEquals(map("success", true, "code", null, "message", null, "msgLevel", null, "isUseRank", true, "gradeId", 11L,
                "rankId", 22L, "binaryString", "0110", "gradeRankRangeShow", "G1: R2; G2: R1"), result);
        // Table 2 has four grades and an item without ranks, so the match shows only the grade
        // name L2 of grade 32.
        DynamicObject levels = new DynamicObject(EntityMetadataCache.getDataEntityType("hcdm_salarystandard"), 2L);
        for (long grade = 1; grade <= 4; grade++) {
            entry(levels, "gradeentry", "id", 30L + grade, "name", "L" + grade);
        }
        entry(levels, "itementry", "item", 41L, "isspecial", false, "userank", false);
        entry(levels, "propentry", "prop", "job", "value", "dev", "grade", 32L);
        SaveServiceHelper.save(new DynamicObject[]{levels});
        assertEquals("L2", service.matchStdTableGradeRankRange(Collections.singletonList(
                map("stdTableId", 2L, "stdItemId", 41L, "personPropValue", map("job", "dev")))).get(0).get("gradeRankRangeShow"));
    }

    @Test
    void tableDataMatchGivesTheCellAndItsGradesRange() {
        // gradeId arrives as a Double and rankId as a String. Cell (12, 21) of item 41 holds
        // amount 300 and count 3. Grade 12's cells hold 300 and 400 with counts 3 and 4, giving
        // min 300, middle 350 and max 400, and counts 3, 3.5 and 4. salaryCountAmount 900 is 300
        // times 3.
        Map<String, Object> result = service.matchStdTableData(Collections.singletonList(map("stdTableId", 1L, "stdItemId", 41L, "gradeId", 12.0, "rankId", "21"))).get(0);
        assertEquals(Arrays.asList(true, new BigDecimal("300"), new BigDecimal("3"), new BigDecimal("300"), new BigDecimal("350"), new BigDecimal("400"),
                        new BigDecimal("3"), new BigDecimal("3.5"), new BigDecimal("4"), 1L, new BigDecimal("900"), 2L, 86L),
                Arrays.stream(new String[]{"success", "amount", "salaryCount", "gradeMinAmount", "gradeMiddleAmount", "gradeMaxAmount", "gradeMinCount",
                        "gradeMiddleCount", "gradeMaxCount", "currency", "salaryCountAmount", "frequency", "country"}).map(result::get).collect(Collectors.toList()));
    }

    @Test
    void overStandardComparesWithTheMarkedCells() {
        // Bits 0110 mark cells (11, 22) with 200 and (12, 21) with 300. An amount of 250 lies
        // inside and gives "0", 500.5 is above and gives "1", and 199.99 is below and gives "-1".
        // Item 43 is not in the table, so its enum is null and its code is STDITEM_NOT_FOUND.
        // Amounts arrive as an Integer, a String and a Double.
        List<Map<String, Object>> results = service.calculateIsOverStandard(Arrays.asList(
                map("stdTableId", 1L, "stdItemId", 41L, "binaryString", "0110", "amount", 250, "exchangeRateDate", "2026-01-01"),
                map("stdTableId", 1L, "stdItemId", 41L, "binaryString", "0110", "amount", "500.5"),
                map("stdTableId", 1L, "stdItemId", 41L, "binaryString", "0110", "amount", 199.99),
                map("stdTableId", 1L, "stdItemId", 43L, "binaryString", "0110", "amount", 1)));
        assertEquals(Arrays.asList("0", "1", "-1", null), results.stream().map(r -> r.get("overStandardEnum")).collect(Collectors.toList()));
        assertEquals("STDITEM_NOT_FOUND", results.get(3).get("code"));
        // With StdTableApiHelper mocked only inside this block, the check is that an Integer 5 and
        // a Long 6 reach the helper as Long ids.
        try (MockedStatic<StdTableApiHelper> helper = mockStatic(StdTableApiHelper.class)) {
            service.calculateIsOverStandard(Collections.singletonList(map("stdTableId", 1L, "coefficientIds", Arrays.asList(5, 6L))));
            helper.verify(() -> StdTableApiHelper.calculateIsOverStandard(argThat(params -> Arrays.asList(5L, 6L).equals(params.get(0).getCoefficientIds()))));
        }
    }

    @Test
    void accurateMatchPicksACellByStrategy() {
        // Both requests mark the same two cells; strategy 1 is expected to pick (11, 22), and
        // strategy 2 to pick (12, 21).
        List<Map<String, Object>> results = service.accurateMatchByStrategy(Arrays.asList(
                map("stdTableId", 1L, "stdItemId", 41L, "binaryString", "0110", "matchStrategy", 1),
                map("stdTableId", 1L, "stdItemId", 41L, "binaryString", "0110", "matchStrategy", 2)));
        assertEquals(Arrays.asList(11L, 22L, 12L, 21L), Arrays.asList(results.get(0).get("gradeId"), results.get(0).get("rankId"),
                results.get(1).get("gradeId"), results.get(1).get("rankId")));
    }

    @Test
    void binaryStringToIdMapAndDisplayText() {
        // The expected map is a LinkedHashMap only for reading order; Map.equals ignores order.
        Map<Long, List<Long>> expected = new LinkedHashMap<>();
        expected.put(11L, Collections.singletonList(22L));
        expected.put(12L, Collections.singletonList(21L));
        // Both overloads are expected to turn 0110 into grade 11 with rank 22 and grade 12 with
        // rank 21.
        assertEquals(expected, service.convertBinaryStringToIdMap("0110"));
        assertEquals(expected, service.convertBinaryStringToIdMap("0110", 1L));
        // Without ranks, the same bits show only the grade names of the marked cells.
        assertEquals("G1; G2", service.convertBinaryStringToShow("0110", false));
    }

    @Test
    void salaryItemIdsStandardSpecialAndBoth() {
        // Item 41 is the standard item and 42 the special one; both are answered in item entry
        // order.
        assertEquals(Collections.singletonMap(1L, Collections.singletonList(41L)), service.getSalaryItemIds(Collections.singletonList(1L)));
        assertEquals(Collections.singletonMap(1L, Collections.singletonList(42L)), service.getSalarySpecialItemIds(Collections.singletonList(1L)));
        assertEquals(Collections.singletonMap(1L, Arrays.asList(41L, 42L)), service.getSalaryStdAndSpItemIds(Collections.singletonList(1L)));
    }

    @Test
    void gradeAndRankInfo() {
        assertEquals(Arrays.asList("G1", "G2"), service.getGradeInfo(Collections.singletonList(1L)).get(1L).stream().map(g -> g.get("name")).collect(Collectors.toList()));
        assertEquals(Arrays.asList(21L, 22L), service.getRankInfo(Collections.singletonList(1L)).get(1L).stream().map(r -> r.get("id")).collect(Collectors.toList()));
        // The ByCollection forms are expected to answer exactly what the plain forms do.
        assertEquals(service.getGradeInfo(Collections.singletonList(1L)), service.getGradeInfoByCollection(Collections.singletonList(1L)));
        assertEquals(service.getRankInfo(Collections.singletonList(1L)), service.getRankInfoByCollection(Collections.singletonList(1L)));
    }

    @Test
    void gradeAndRankIdsAnItemUses() {
        // Grades 11 and 12 both hold cells. Item 42's only cell is at rank 21, while item 41 uses
        // both ranks.
        assertEquals(Arrays.asList(11L, 12L), service.getStdItemUseGradeIds(1L));
        assertEquals(Collections.singletonMap(1L, Arrays.asList(11L, 12L)), service.getStdItemUseGradeIdsBatch(Collections.singletonList(1L)));
        assertEquals(Collections.singletonList(21L), service.getStdItemUseRankIds(1L, 42L));
        List<Map<String, Object>> results = service.getStdItemUseRankIdsBatch(Arrays.asList(map("stdTableId", 1L, "stdItemId", 41L), map("stdTableId", 1L, "stdItemId", 44L)));
        assertEquals(Arrays.asList(21L, 22L), results.get(0).get("rankIds"));
        // Item 44 is unknown, so its request answers success false, code STDITEM_NOT_FOUND and
        // null rankIds, while the other request still succeeds.
        assertEquals(Arrays.asList(false, "STDITEM_NOT_FOUND", null), Arrays.asList(results.get(1).get("success"), results.get(1).get("code"), results.get(1).get("rankIds")));
    }

    @Test
    void whetherAnItemUsesRanks() {
        // The answers follow the userank flags saved for items 41 and 42.
        assertEquals(Arrays.asList(true, false), service.getItemIsUseRankBatch(Arrays.asList(map("stdTableId", 1L, "stdItemId", 41L),
                map("stdTableId", 1L, "stdItemId", 42L))).stream().map(r -> r.get("isUseRank")).collect(Collectors.toList()));
        Map<Long, Boolean> items = new LinkedHashMap<>();
        items.put(41L, true);
        items.put(42L, false);
        assertEquals(Collections.singletonMap(1L, items), service.getItemIsUseRankByMap(Collections.singletonMap(1L, Arrays.asList(41L, 42L))));
    }

    @Test
    void emptyRequestsSkipTheHelperAndBadTextFailsTheWholeBatch() {
        // While the helper is mocked, null or empty requests must answer empty lists without
        // reaching it.
        try (MockedStatic<StdTableApiHelper> helper = mockStatic(StdTableApiHelper.class)) {
            assertEquals(Collections.emptyList(), service.getStdTableContrastProp(null, "x"));
            assertEquals(Collections.emptyList(), service.matchStdTableGradeRankRange(Collections.emptyList()));
            assertEquals(Collections.emptyList(), service.calculateIsOverStandard(null));
            assertEquals(Collections.emptyList(), service.getItemIsUseRankBatch(Collections.emptyList()));
            helper.verifyNoInteractions();
        }
        // One bad request fails the whole batch, and the good request gets no partial answer. The
        // IllegalArgumentException message names the field and its text, such as amount 12,5 with
        // a comma, or a date with slashes instead of the yyyy-MM-dd form.
        Map<String, Object> good = map("stdTableId", 1L, "stdItemId", 41L, "binaryString", "0110", "amount", 250);
        assertEquals("无法将字段 amount 的值 12,5 解析为数值。", assertThrows(IllegalArgumentException.class, () -> service.calculateIsOverStandard(
                Arrays.asList(good, map("stdTableId", 1L, "amount", "12,5")))).getMessage());
        assertEquals("无法将字段 exchangeRateDate 的值 2026/01/01 解析为日期，期望格式: yyyy-MM-dd。", assertThrows(IllegalArgumentException.class,
                () -> service.calculateIsOverStandard(Arrays.asList(good, map("exchangeRateDate", "2026/01/01")))).getMessage());
    }
}
