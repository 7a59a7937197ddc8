/*
 * Exercises the adjustment-file services and the adjustment-record service against the in-memory
 * store, which is cleared before each test. Rows are written through the services themselves as
 * lists of field maps under data. Each answer is a map whose success flag and data list data()
 * checks and unwraps. The record test saves six records and then calls each terminate variant in
 * turn, so each call sees the records ended by the calls before it.
 */
package kd.swc.hcdm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.common.collect.ImmutableMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.exception.KDBizException;
import kd.swc.hcdm.mservice.api.IAdjFileApplicationService;
import kd.swc.hcdm.mservice.api.IAdjFileInfoService;
import kd.swc.hcdm.mservice.api.IDecAdjRecordMicroService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

class AdjFileAndDecAdjRecordServicesTest {
    private final IAdjFileInfoService fileInfo = new AdjFileInfoServiceImpl();
    private final IDecAdjRecordMicroService records = new DecAdjRecordMicroServiceImpl();

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
    }

    /**
     * Fails the test when success is not true, before casting data to a list of ids. The cast is
     * unchecked, so a wrong element type shows only when an element is used.
     */
    private static List<Long> data(Map<String, Object> answer) {
        assertEquals(true, answer.get("success"));
        return (List<Long>) answer.get("data");
    }

    /**
     * Builds a field map from alternating names and values; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    @Test
    void adjFileApplicationAnswersTheEmployeesFileAndDecidedLines() {
        fileInfo.saveAdjFile(Collections.singletonMap("data", Arrays.asList(row("employee", 7L, "number", "F-7"), row("employee", 8L, "number", "F-8"))));
        // Employee 7 has lines for items 41 and 42, and employee 8 has one for item 41, so the
        // query for 7 and 41 must pick just the line with amount 100.
        records.saveDecAdjRecords(Collections.singletonMap("data", Arrays.asList(row("employee", 7L, "standarditem", 41L, "amount", 100),
                row("employee", 7L, "standarditem", 42L, "amount", 200), row("employee", 8L, "standarditem", 41L, "amount", 300))));

        IAdjFileApplicationService service = new AdjFileApplicationServiceImpl();
        assertEquals("F-7", service.queryAdjFileByEmployeeId("id,number", 7L).getString("number"));
        List<DynamicObject> lines = service.queryDecideSalaryByEmployeeId(7L, 41L);
        assertEquals(1, lines.size());
        assertEquals(100, lines.get(0).getInt("amount"));
    }

    @Test
    void adjFileInfoSavesDisablesAbandonsAndMatchesVersionsButTheLicenceRefuses() {
        Date may = new Date(1_000_000_000_000L);
        Date june = new Date(1_003_000_000_000L);
        // The first two rows are versions of business object 70: the first runs from instant 0 up
        // to may, the second from may with no end. The third row, for employee 8, has no boid. The
        // ids come back in input order.
        List<Long> ids = data(fileInfo.saveAdjFile(Collections.singletonMap("data", Arrays.asList(
                row("employee", 7L, "boid", 70L, "bsed", new Date(0L), "bsled", may), row("employee", 7L, "boid", 70L, "bsed", may), row("employee", 8L)))));
        // The two employees together hold three file rows.
        assertEquals(3, ((List<?>) fileInfo.queryAdjFileBoByEmp(Collections.singletonMap("employeeIds", Arrays.asList(7L, 8L))).get("data")).size());
        // june falls after may, so version ids.get(1) matches. An instant of -1 ms lies before the
        // first version starts, so the test expects success false.
        assertEquals(ids.get(1), fileInfo.matchAdjFileVersion(ImmutableMap.of("boid", 70L, "date", june)).get("data"));
        assertEquals(false, fileInfo.matchAdjFileVersion(ImmutableMap.of("boid", 70L, "date", new Date(-1L))).get("success"));

        // Disabling answers the id it disabled; abandoning by boid 70 answers both versions of
        // that object in save order.
        assertEquals(Collections.singletonList(ids.get(2)), data(fileInfo.unableAdjFile(Collections.singletonMap("ids", Collections.singletonList(ids.get(2))))));
        assertEquals(ids.subList(0, 2), data(fileInfo.abandonAdjFile(Collections.singletonList(70L))));
        SWCDataServiceHelper files = new SWCDataServiceHelper("hcdm_adjfileinfo");
        // The disabled file reads enable "0", an abandoned one reads status "abandoned", and the
        // file saved without a boid has its own id as boid.
        assertEquals("0", files.queryOne(ids.get(2)).getString("enable"));
        assertEquals("abandoned", files.queryOne(ids.get(0)).getString("status"));
        assertEquals(ids.get(2), files.queryOne(ids.get(2)).getLong("boid"));

        // The test expects updateCertDetail to throw KDBizException for group hcdm.
        assertThrows(KDBizException.class, () -> fileInfo.updateCertDetail("hcdm"));
    }

    @Test
    void decAdjRecordsTerminateTheOpenRecordsOfAFileAssignmentOrItem() {
        Date end = new Date(1_000_000_000_000L);
        // Files 1 and 2 each hold items 41 and 42, on assignments 11 and 12. File 3's only record
        // already has bsled set to end, and the last record has assignment 14 but no file.
        List<Long> ids = data(records.saveDecAdjRecords(Collections.singletonMap("data", Arrays.asList(
                row("adjfile", 1L, "assignment", 11L, "standarditem", 41L), row("adjfile", 1L, "assignment", 11L, "standarditem", 42L),
                row("adjfile", 2L, "assignment", 12L, "standarditem", 41L), row("adjfile", 2L, "assignment", 12L, "standarditem", 42L),
                row("adjfile", 3L, "assignment", 13L, "standarditem", 41L, "bsled", end), row("assignment", 14L, "standarditem", 41L)))));

        // The calls run in order on shared records. Ending file 1's item 41 answers ids 0, so the
        // later terminateByFile on file 1 answers only ids 1. Likewise, assignment 12's item 42
        // takes ids 3 before terminateByAssignment answers ids 2. The tests expect a record that
        // already carries a bsled not to be answered again.
        assertEquals(ids.subList(0, 1), data(records.terminateByFileItem(ImmutableMap.of("adjFileId", 1L, "itemId", 41L, "terminateDate", end))));
        assertEquals(ids.subList(1, 2), data(records.terminateByFile(ImmutableMap.of("adjFileId", 1L, "terminateDate", end))));
        assertEquals(ids.subList(3, 4), data(records.terminateByAssignmentItem(ImmutableMap.of("assignmentId", 12L, "itemId", 42L, "terminateDate", end))));
        assertEquals(ids.subList(2, 3), data(records.terminateByAssignment(ImmutableMap.of("assignmentId", 12L, "terminateDate", end))));
        // Assignment 13's only record already ended at end, so nothing is answered.
        assertEquals(Collections.emptyList(), data(records.terminateByAssignment(ImmutableMap.of("assignmentId", 13L, "terminateDate", end))));
        // Without adjFileId the call still succeeds, with an empty list.
        assertEquals(Collections.emptyList(), data(records.terminateByFile(ImmutableMap.of("terminateDate", end))));
        // The terminated record's bsled becomes the terminateDate passed in.
        assertEquals(end, new SWCDataServiceHelper("hcdm_decadjrecord").queryOne(ids.get(0)).getDate("bsled"));
    }
}
