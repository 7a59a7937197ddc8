/*
 * Tests DecAdjTempTCCService, whose Try, cancel and confirm take an EmbedPageTCCParam carrying the
 * form id, operation key, row, parent row and transaction id. On save, submit or audit, Try stores
 * the row after writing the prior rows to hcdm_decadjtccbak under the transaction id. On delete it
 * backs up and removes every row of the parent bill. cancel restores from those backups and
 * confirm keeps the new state, and both leave no backup behind. Other keys and an empty form id
 * change nothing. The row and entry helpers are shared with OfferDecToOnBrdTCCServiceTest.
 */
package kd.swc.hcdm.mservice.decadjtemp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.service.operation.OperationServiceImpl;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.business.util.hpfs.chgrecord.serialization.CustomDynamicObjectJsonSerializer;
import kd.hr.hbp.common.entity.EmbedPageTCCParam;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

class DecAdjTempTCCServiceTest {
    private static final String REG = "hcdm_decadjtemp_reg";
    private final DecAdjTempTCCService service = new DecAdjTempTCCService();

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
    }

    /**
     * An id of 0 means the row has none yet; bussinessid links the row to its parent bill.
     */
    static DynamicObject row(String entity, long id, long bussinessId, String name) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity), id);
        row.set("bussinessid", bussinessId);
        row.set("name", name);
        return row;
    }

    static DynamicObject entry(Date startDate) {
        DynamicObject entry = new DynamicObject(EntityMetadataCache.getDataEntityType("adjentry"));
        entry.set("startdate", startDate);
        return entry;
    }

    /**
     * The parent form id is always hdm_regbasebill, whatever entity the parent row really has.
     */
    static EmbedPageTCCParam param(String formId, String operationKey, DynamicObject row, DynamicObject parent, String transactionId) {
        EmbedPageTCCParam param = new EmbedPageTCCParam();
        param.setParentFormId("hdm_regbasebill");
        param.setFormId(formId);
        param.setOperationKey(operationKey);
        param.setDynamicObject(row);
        param.setParentDynamicObject(parent);
        param.setTransactionId(transactionId);
        return param;
    }

    static List<String> rows(String entity) {
        // Turns each stored row into its full string form, with every value included, and sorts
        // the strings so before and after states can be compared regardless of order.
        return Arrays.stream(new SWCDataServiceHelper(entity).loadDynamicObjectArray(null)).map(String::valueOf).sorted().collect(Collectors.toList());
    }

    static DynamicObject[] backups(String transactionId) {
        return new SWCDataServiceHelper("hcdm_decadjtccbak").loadDynamicObjectArray(new QFilter("transactionid", "=", transactionId).toArray());
    }

    @Test
    void saveKeyBacksUpTheStoredVersionThenCancelRestoresAndConfirmKeeps() throws Exception {
        // Both rows belong to bill 500.
        SaveServiceHelper.save(new DynamicObject[]{row(REG, 100L, 500L, "old"), row(REG, 101L, 500L, "other")});
        List<String> before = rows(REG);

        service.Try(param(REG, "save", row(REG, 100L, 500L, "new"), null, "tx1"));
        // After Try only the new row is stored for the entity, so row 101 is gone as well.
        assertEquals(Arrays.asList("new"), Arrays.stream(new SWCDataServiceHelper(REG).loadDynamicObjectArray(null)).map(r -> r.getString("name")).collect(Collectors.toList()));
        // Both earlier rows of bill 500 are backed up, and both carry bizid 100, the id of the row
        // being saved.
        assertEquals(Arrays.asList("100:old", "100:other"), Arrays.stream(backups("tx1")).map(b -> b.getLong("bizid") + ":"
                + CustomDynamicObjectJsonSerializer.parseDynamicObjectJson(b.getString("data"), REG).getString("name")).sorted().collect(Collectors.toList()));

        // cancel must restore exactly the earlier rows, compared value by value, and delete the
        // backups.
        service.cancel(param(REG, "save", row(REG, 100L, 500L, "new"), null, "tx1"));
        assertEquals(before, rows(REG));
        assertEquals(0, backups("tx1").length);

        service.Try(param(REG, "submit", row(REG, 100L, 500L, "new"), null, "tx2"));
        // The submit key backs up as save does; confirm keeps the new value and still deletes the
        // backups of its transaction.
        service.confirm(param(REG, "submit", row(REG, 100L, 500L, "new"), null, "tx2"), null);
        assertEquals("new", new SWCDataServiceHelper(REG).queryOne(100L).getString("name"));
        assertEquals(0, backups("tx2").length);
    }

    @Test
    void saveKeyOnANewRowGivesItAnIdAndCancelDeletesIt() throws Exception {
        // The audit key also saves. A row with id 0 gets an id written back into the param's own
        // row object, which later steps read.
        EmbedPageTCCParam param = param(REG, "audit", row(REG, 0L, 500L, "new"), null, "tx1");
        service.Try(param);
        long id = param.getDynamicObject().getLong("id");
        assertNotEquals(0L, id);
        assertEquals("new", new SWCDataServiceHelper(REG).queryOne(id).getString("name"));

        // No earlier row existed, so cancel deletes the inserted row and leaves the entity empty.
        service.cancel(param);
        assertTrue(rows(REG).isEmpty());
    }

    @Test
    void tryFillsTheRowFromTheParentByForm() throws Exception {
        Date parentDate = new Date(86_400_000L * 20000);
        // ownDate lies before parentDate, so a kept date can be told apart from a filled one.
        Date ownDate = new Date(86_400_000L * 19000);
        DynamicObject parent = new DynamicObject(EntityMetadataCache.getDataEntityType("hom_onbrdinfo"), 500L);
        parent.set("b_effectivedate", parentDate);
        parent.set("bb_a_tid", new DynamicObject(EntityMetadataCache.getDataEntityType("hrpi_assignment"), 77L));

        DynamicObject onbrd = row("hcdm_decadjtemp_onbrd", 0L, 500L, "onbrd");
        onbrd.set("isuseadjfile", true);
        onbrd.getDynamicObjectCollection("adjentry").addAll(Arrays.asList(entry(null), entry(ownDate)));
        // For onboarding, billbsed comes from the parent's b_effectivedate; an entry's null start
        // date is filled with it, and a set date is kept.
        service.Try(param("hcdm_decadjtemp_onbrd", "save", onbrd, parent, "tx1"));
        DynamicObject saved = new SWCDataServiceHelper("hcdm_decadjtemp_onbrd").queryOne(onbrd.getLong("id"));
        assertEquals(parentDate, saved.getDate("billbsed"));
        assertEquals(parentDate, saved.getDynamicObjectCollection("adjentry").get(0).getDate("startdate"));
        assertEquals(ownDate, saved.getDynamicObjectCollection("adjentry").get(1).getDate("startdate"));

        DynamicObject transfer = row("hcdm_decadjtemp_transfer", 0L, 500L, "transfer");
        transfer.getDynamicObjectCollection("adjentry").addAll(Arrays.asList(entry(null), entry(null)));
        // For a transfer, billbsed stays null while every entry takes assignment 77 from the
        // parent's bb_a_tid.
        service.Try(param("hcdm_decadjtemp_transfer", "save", transfer, parent, "tx2"));
        saved = new SWCDataServiceHelper("hcdm_decadjtemp_transfer").queryOne(transfer.getLong("id"));
        assertNull(saved.get("billbsed"));
        assertEquals(Arrays.asList(77L, 77L), saved.getDynamicObjectCollection("adjentry").stream().map(e -> e.getLong("assignment.id")).collect(Collectors.toList()));

        // With ba_a_chgtype "2" on the parent, the reg entry's assignment 66 is cleared to null.
        parent.set("ba_a_chgtype", "2");
        DynamicObject reg = row(REG, 0L, 500L, "reg");
        reg.getDynamicObjectCollection("adjentry").add(entry(null));
        reg.getDynamicObjectCollection("adjentry").get(0).set("assignment", 66L);
        service.Try(param(REG, "save", reg, parent, "tx3"));
        assertNull(new SWCDataServiceHelper(REG).queryOne(reg.getLong("id")).getDynamicObjectCollection("adjentry").get(0).get("assignment"));
    }

    @Test
    void deleteKeyBacksUpEveryRowOfTheParentAndCancelRestoresThemAll() throws Exception {
        SaveServiceHelper.save(new DynamicObject[]{row(REG, 100L, 500L, "first"), row(REG, 101L, 500L, "second"), row(REG, 102L, 600L, "kept")});
        List<String> before = rows(REG);
        DynamicObject parent = new DynamicObject(EntityMetadataCache.getDataEntityType("hdm_regbasebill"), 500L);

        // A delete with no row backs up and removes both rows of parent 500 and leaves row 102 of
        // bill 600.
        service.Try(param(REG, "delete", null, parent, "tx1"));
        assertEquals(1, rows(REG).size());
        assertEquals(2, backups("tx1").length);

        service.cancel(param(REG, "delete", null, parent, "tx1"));
        assertEquals(before, rows(REG));
        assertEquals(0, backups("tx1").length);

        service.Try(param(REG, "delete", null, parent, "tx2"));
        service.confirm(param(REG, "delete", null, parent, "tx2"), null);
        assertEquals(1, rows(REG).size());
        assertEquals(0, backups("tx2").length);
    }

    @Test
    void otherKeysAnEmptyFormIdOrAnotherParameterChangeNothing() throws Exception {
        SaveServiceHelper.save(new DynamicObject[]{row(REG, 100L, 500L, "old")});
        List<String> before = rows(REG);
        // Covers an unhandled key (unaudit) and an empty form id; for each of them Try, cancel and
        // confirm touch neither rows nor backups, and confirm returns null.
        for (EmbedPageTCCParam param : Arrays.asList(param(REG, "unaudit", row(REG, 100L, 500L, "new"), null, "tx1"),
                param("", "save", row(REG, 100L, 500L, "new"), null, "tx1"))) {
            service.Try(param);
            service.cancel(param);
            assertNull(service.confirm(param, null));
        }
        // The overloads that take a plain object rather than an EmbedPageTCCParam also change
        // nothing.
        service.Try("save");
        service.cancel(100L);
        assertEquals(before, rows(REG));
        assertEquals(0, backups("tx1").length);
    }

    @Test
    void aFailedSaveThrowsTheValidationMessagesAndItsCancelKeepsTheStoredRows() throws Exception {
        SaveServiceHelper.save(new DynamicObject[]{row(REG, 100L, 500L, "old"), row(REG, 101L, 500L, "other")});
        List<String> before = rows(REG);
        // Builds a failed result that carries two validation messages.
        OperationResult failed = new OperationResult();
        ValidateResult validateResult = new ValidateResult();
        validateResult.getAllErrorInfo().addAll(Arrays.asList(new OperateErrorInfo("amount missing;"), new OperateErrorInfo("date missing")));
        failed.getValidateResult().getValidateErrors().add(validateResult);

        // Every OperationServiceImpl constructed inside this block returns the failed result, so
        // the save inside Try fails.
        try (MockedConstruction<OperationServiceImpl> mocked = mockConstruction(OperationServiceImpl.class,
                (mock, context) -> when(mock.localInvokeOperation(any(), any(), any())).thenReturn(failed))) {
            KDBizException e = assertThrows(KDBizException.class, () -> service.Try(param(REG, "save", row(REG, 100L, 500L, "new"), null, "tx1")));
            // The messages are joined as they stand, giving "amount missing;date missing".
            assertTrue(e.getMessage().contains("amount missing;date missing"));
        }
        // After a failed Try, cancel leaves the stored rows as they were and no backup behind.
        service.cancel(param(REG, "save", row(REG, 100L, 500L, "new"), null, "tx1"));
        assertEquals(before, rows(REG));
        assertEquals(0, backups("tx1").length);
    }
}
