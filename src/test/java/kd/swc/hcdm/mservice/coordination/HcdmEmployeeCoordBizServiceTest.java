/*
 * Tests HcdmEmployeeCoordBizService against MemoryStore, which setUp empties before each test so
 * each case sees only the rows it saves itself. The helpers build rows from alternating name/value
 * pairs, save them, and read them back by id. temp saves a template row with one adjentry per
 * start date. The first test feeds change records to beforeGenerate and checks the returned data,
 * the filled template rows and the sync records it writes. The second checks the filters
 * matchFilesForField builds for an org, a strategy and the current user. The third covers
 * saveBizObject, matchExistBizObject and revokeValidate.
 */
package kd.swc.hcdm.mservice.coordination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

class HcdmEmployeeCoordBizServiceTest {
    private static final long DAY = 86_400_000L;
    /**
     * The dates are ten days apart in ascending order, so each date an assertion expects can be
     * traced to exactly one fixture value.
     */
    private static final Date D0 = new Date(DAY * 20000);
    private static final Date D1 = new Date(DAY * 20010);
    private static final Date D2 = new Date(DAY * 20020);
    private static final Date D3 = new Date(DAY * 20030);
    private final HcdmEmployeeCoordBizService service = new HcdmEmployeeCoordBizService();

    @BeforeEach
    void setUp() {
        // Empties the store so rows saved by an earlier test cannot reach this one.
        MemoryStore.clear();
    }

    /**
     * Builds an unsaved row from pairs read two at a time; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException at keyValues[i + 1], and a non-String name throws
     * ClassCastException.
     */
    private static DynamicObject obj(String entity, Object... keyValues) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (int i = 0; i < keyValues.length; i += 2) {
            row.set((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /**
     * Same as obj, but also persists the row and returns the same instance that was saved.
     */
    private static DynamicObject save(String entity, Object... keyValues) {
        DynamicObject row = obj(entity, keyValues);
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    /**
     * Builds an unsaved change record linking a bill to an employee, holds its event in a nested
     * chgcategory row, and appends the given entries to entryentity.
     */
    private static DynamicObject chgRecord(long id, long bill, long employee, long event, DynamicObject... entries) {
        DynamicObject record = obj("hpfs_chgrecord", "id", id, "bill", bill, "employee", employee,
                "chgcategory", obj("hpfs_chgcategory", "chgevent", event));
        record.getDynamicObjectCollection("entryentity").addAll(Arrays.asList(entries));
        return record;
    }

    /**
     * Builds one change entry that names the changed entity by number and carries the mode, the
     * changed data id and the assignment id.
     */
    private static DynamicObject chgEntry(String entity, String mode, long dataId, long assignment) {
        return obj("entryentity", "chgentity", obj("hbss_chgentity", "number", entity), "chgmode", mode, "dataid", dataId, "assignment", assignment);
    }

    /**
     * Saves a template row for the bill with biznumber "B" plus the bill id, and one adjentry per
     * start date. For example, (Date) null gives one entry with a null date, while passing no
     * dates, as for row 64, gives no entries.
     */
    private static DynamicObject temp(String entity, long id, long bill, Date billBsed, Date... startDates) {
        DynamicObject row = obj(entity, "id", id, "bussinessid", bill, "biznumber", "B" + bill, "billbsed", billBsed);
        Arrays.stream(startDates).forEach(date -> row.getDynamicObjectCollection("adjentry").add(obj("adjentry", "startdate", date)));
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    /**
     * Reloads a row by id and returns null when it is gone, which the revocation check relies on.
     */
    private static DynamicObject stored(String entity, long id) {
        return new SWCDataServiceHelper(entity).queryOne(id);
    }

    /**
     * Reads one field from each adjentry in order, so index 0 and 1 match the entries built by
     * temp.
     */
    private static List<Object> entries(DynamicObject row, String field) {
        return row.getDynamicObjectCollection("adjentry").stream().map(e -> e.get(field)).collect(Collectors.toList());
    }

    @Test
    void beforeGenerateFillsAndSavesTheTempRowsAndTheirSyncRecords() {
        // Bill 54 has isshowsalary false and no b_job, unlike bills 51 to 53, and only bill 54 has
        // a candidate salary application.
        save("hom_onbrdinfo", "id", 51L, "isshowsalary", true, "b_effectivedate", D1, "b_job", 501L);
        save("hom_onbrdinfo", "id", 54L, "isshowsalary", false, "b_effectivedate", D1);
        save("hdm_regbasebill", "id", 52L, "isshowsalary", true, "b_effectivedate", D2, "b_job", 502L);
        save("hdm_transferapply", "id", 53L, "isshowsalary", true, "b_effectivedate", D3, "b_job", 503L);
        // Maps the template field job to the bill field b_job, which is where the expected job
        // values 501, 502 and 503 come from.
        save("hcdm_decadjpersonattr", "field", "job", "billfield", "b_job");
        // Record 902 carries no entries, so the reg template must take relation 3002 and
        // assignment 4002 from this primary position relation of employee 8.
        save("hrpi_empposorgrel", "id", 3002L, "employee", 8L, "isprimary", true, "assignment", obj("hrpi_assignment", "id", 4002L, "isprimary", true),
                "isquitassignment", false, "isdeleted", false, "islatestrecord", true);
        save("hcdm_candsetsalappl", "onbrdinfo", 54L);
        // The varargs give this row billbsed D0 and two entries dated D0 and null; row 64 below
        // gets no entries at all.
        temp("hcdm_decadjtemp_onbrd", 61L, 51L, D0, D0, null);
        temp("hcdm_decadjtemp_reg", 62L, 52L, D0, (Date) null);
        temp("hcdm_decadjtemp_transfer", 63L, 53L, null, (Date) null);
        temp("hcdm_decadjtemp_transfer", 64L, 53L, null);
        temp("hcdm_decadjtemp_onbrd", 65L, 54L, null, (Date) null);

        // Record 903 lists relations 3003 and 3004, plus an assignment entry for 4004; the
        // transfer template is expected to get 3004 and 4004.
        Map<String, Object> result = service.beforeGenerate(Arrays.asList(
                chgRecord(901L, 51L, 7L, 1010L, chgEntry("hrpi_empposorgrel", "0", 3001L, 4001L)),
                chgRecord(902L, 52L, 8L, 1090L),
                chgRecord(903L, 53L, 9L, 1020L, chgEntry("hrpi_empposorgrel", "0", 3003L, 4003L), chgEntry("hrpi_empposorgrel", "0", 3004L, 4004L),
                        chgEntry("hrpi_assignment", "0", 4004L, 0L)),
                chgRecord(904L, 54L, 10L, 1010L)));

        // The service returns its per-record results as a list of maps under "data"; this cast is
        // unchecked.
        List<Map<String, Object>> data = (List<Map<String, Object>>) result.get("data");
        // Record 904 is expected first, and the others follow in input order.
        assertEquals(Arrays.asList(904L, 901L, 902L, 903L), data.stream().map(d -> d.get("chgrecordid")).collect(Collectors.toList()));
        assertTrue(data.stream().allMatch(d -> "9".equals(d.get("result"))));
        // Looks up the id of the only application row, reloads that row and checks that its
        // pushstatus became "1".
        assertEquals("1", stored("hcdm_candsetsalappl", new SWCDataServiceHelper("hcdm_candsetsalappl").queryOriginalArray("id", null)[0].getLong("id")).getString("pushstatus"));

        DynamicObject onbrd = stored("hcdm_decadjtemp_onbrd", 61L);
        // The onboarding template gets relation 3001 from its entry, and its billbsed D0 is
        // replaced by the bill's effective date D1.
        assertEquals(Arrays.asList(3001L, D1), Arrays.asList(onbrd.get("billempposorgrel"), onbrd.get("billbsed")));
        // Both entries, dated D0 and null, end up dated D1.
        assertEquals(Arrays.asList(D1, D1), entries(onbrd, "startdate"));
        assertEquals(Arrays.asList(7L, 7L, 4001L, 4001L, 501L, 501L), Arrays.asList(entries(onbrd, "employee").get(0), entries(onbrd, "employee").get(1),
                entries(onbrd, "assignment").get(0), entries(onbrd, "assignment").get(1), entries(onbrd, "job").get(0), entries(onbrd, "job").get(1)));
        DynamicObject reg = stored("hcdm_decadjtemp_reg", 62L);
        // Unlike onboarding, the reg template keeps billbsed D0 while its null start date is
        // filled with the bill's date D2.
        assertEquals(Arrays.asList(3002L, D0, D2, 8L, 4002L, 502L), Arrays.asList(reg.get("billempposorgrel"), reg.get("billbsed"),
                entries(reg, "startdate").get(0), entries(reg, "employee").get(0), entries(reg, "assignment").get(0), entries(reg, "job").get(0)));
        DynamicObject transfer = stored("hcdm_decadjtemp_transfer", 63L);
        // The transfer template's null billbsed and start date are both filled with D3.
        assertEquals(Arrays.asList(3004L, D3, D3, 9L, 4004L, 503L), Arrays.asList(transfer.get("billempposorgrel"), transfer.get("billbsed"),
                entries(transfer, "startdate").get(0), entries(transfer, "employee").get(0), entries(transfer, "assignment").get(0), entries(transfer, "job").get(0)));
        // The template of bill 54 receives no relation.
        assertEquals(null, stored("hcdm_decadjtemp_onbrd", 65L).get("billempposorgrel"));

        // Each sync record is flattened to a string and the list is sorted, so the comparison
        // ignores storage order.
        List<String> syncRecords = Arrays.stream(new SWCDataServiceHelper("hcdm_applybillsyncrecord").queryOriginalArray("*", null))
                .map(r -> r.get("billid") + ":" + r.get("billno") + ":" + r.get("employee") + ":" + r.get("bizentityname") + ":" + r.get("operation") + ":" + r.get("syncstatus"))
                .sorted().collect(Collectors.toList());
        // One sync record is expected for each of templates 61, 62 and 63, and none for 64 or 65.
        assertEquals(Arrays.asList("61:B51:7:4:4:1", "62:B52:8:5:6:1", "63:B53:9:6:7:1"), syncRecords);
    }

    @Test
    void matchFilesForFieldByStrategy() {
        // The first two keys differ only in case and field; "other" matches no known field.
        List<String> keys = Arrays.asList("hcdm_adjfileinfo.salarystructure.id", "HCDM_ADJFILEINFO.STDSCM.ID", "hcdm_adjfileinfo.empgroup.id", "other");
        save("hrcs_empgroup", "id", 31L, "appid", "hcdm");
        save("hcdm_salaystructure", "id", 1L, "org", 100L, "enable", "1", "status", "C");
        save("hcdm_salaystructure", "id", 2L, "org", 101L, "enable", "1", "status", "C");
        save("hcdm_salaystructure", "id", 3L, "org", 100L, "enable", "0", "status", "C");
        save("perm_userorg", "user", 5L, "org", 100L);
        save("perm_userorg", "user", 6L, "allorg", true);

        // With org 100 and strategy "7", the structure key gets a plain filter on org, enable and
        // status rather than a list of ids.
        Map<String, List<QFilter>> privateFilters = service.matchFilesForField(keys, 100L, "7");
        assertEquals("[org = 100, enable = 1, status = C]", privateFilters.get(keys.get(0)).toString());
        // The upper-case key gets the same filters, so key matching ignores case.
        assertEquals(privateFilters.get(keys.get(0)).toString(), privateFilters.get(keys.get(1)).toString());
        // Employee groups are filtered to the ids whose appid is hcdm, whatever the org or user.
        assertEquals("[id in [31]]", privateFilters.get(keys.get(2)).toString());
        assertEquals(Collections.emptyList(), privateFilters.get("other"));

        // User 5 may see org 100 only, so of the enabled structures 1 (org 100) and 2 (org 101)
        // only id 1 passes; structure 3 is excluded by enable "0".
        RequestContext.get().setCurrUserId(5L);
        Map<String, List<QFilter>> permitted = service.matchFilesForField(keys, 999L, "1");
        assertEquals("[id in [1]]", permitted.get(keys.get(0)).toString());
        // The stdscm key gets the never-true condition 1 = 2, so it matches no row.
        assertEquals("[1 = 2]", permitted.get(keys.get(1)).toString());
        assertEquals("[id in [31]]", permitted.get(keys.get(2)).toString());
        assertEquals(Collections.emptyList(), permitted.get("other"));
        // User 6 has allorg, so with a null strategy both enabled structures 1 and 2 pass,
        // whatever the org.
        RequestContext.get().setCurrUserId(6L);
        assertEquals("[id in [1, 2]]", service.matchFilesForField(keys, 999L, null).get(keys.get(0)).toString());
    }

    @Test
    void saveBizObjectSavesAndRevokesAndMatchFindsTheStoredFiles() {
        // The bill is never saved; only the file that saveBizObject creates from it is.
        DynamicObject bill = obj("hpdi_verifbill", "id", 700L, "employee", 7L, "org", 100L, "group", "1010_S");
        // This file belongs to another employee and must survive the revocation below.
        save("hcdm_adjfileinfo", "employee", 8L, "source", "coord");
        // The new file's id comes back under "data", and the file records the employee, the org
        // and the bill's id as coordbill.
        long fileId = (Long) service.saveBizObject(bill).get("data");
        assertEquals(Arrays.asList(7L, 100L, 700L), Arrays.asList(stored("hcdm_adjfileinfo", fileId).get("employee"),
                stored("hcdm_adjfileinfo", fileId).get("org"), stored("hcdm_adjfileinfo", fileId).get("coordbill")));
        // boid is set to the file's own id.
        assertEquals(fileId, stored("hcdm_adjfileinfo", fileId).getLong("boid"));
        List<DynamicObject> matched = service.matchExistBizObject(bill, Collections.singletonList("hcdm_adjfileinfo")).get("hcdm_adjfileinfo");
        assertEquals(Collections.singletonList(fileId), matched.stream().map(f -> f.getLong("id")).collect(Collectors.toList()));

        // A second bill for employee 7 with group "9990_S" succeeds and removes the earlier file,
        // so only employee 8's file is left.
        assertEquals(true, service.saveBizObject(obj("hpdi_verifbill", "id", 701L, "employee", 7L, "group", "9990_S")).get("success"));
        assertEquals(null, stored("hcdm_adjfileinfo", fileId));
        assertEquals(1, new SWCDataServiceHelper("hcdm_adjfileinfo").queryOriginalArray("id", null).length);
        assertEquals(true, service.revokeValidate(901L).get("success"));
    }
}
