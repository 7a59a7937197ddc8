/*
 * Tests OfferDecToOnBrdTCCService, which copies the offer template rows of a source bill into
 * onboarding template rows of target bill 20 inside a TCC transaction. setUp saves an ONBRD salary
 * setting with isuseadjfile, two offer rows for source 10 and one onboarding row 5 already under
 * the target. Try replaces the target's rows and backs up the old ones under tx1; confirm keeps
 * the copies, and cancel puts the old rows back, both clearing the backups. tearDown empties the
 * cached onboarding type's properties, because one test adds base data properties to that shared
 * metadata.
 */
package kd.swc.hcdm.mservice.decadjtemp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldDefValue;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.common.entity.OfferDecToOnBrdTCCParam;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

class OfferDecToOnBrdTCCServiceTest {
    private static final String OFFER = "hcdm_decadjtemp_offer";
    private static final String ONBRD = "hcdm_decadjtemp_onbrd";
    private final OfferDecToOnBrdTCCService service = new OfferDecToOnBrdTCCService();

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
        // Supplies the isuseadjfile value that every copied onboarding row is expected to carry.
        DynamicObject setting = new DynamicObject(EntityMetadataCache.getDataEntityType("hcdm_decsalarysetting"));
        setting.set("biztype", "ONBRD");
        setting.set("isuseadjfile", true);
        // Only offer1 gets an entry and a country, so the copy can be told apart from the
        // defaults.
        DynamicObject offer1 = DecAdjTempTCCServiceTest.row(OFFER, 1L, 10L, "offer1");
        offer1.getDynamicObjectCollection("offerentry").add(DecAdjTempTCCServiceTest.entry(null));
        offer1.set("billcountry", new DynamicObject(EntityMetadataCache.getDataEntityType("bd_country"), 86L));
        DynamicObject offer2 = DecAdjTempTCCServiceTest.row(OFFER, 2L, 10L, "offer2");
        SaveServiceHelper.save(new DynamicObject[]{setting, offer1, offer2, DecAdjTempTCCServiceTest.row(ONBRD, 5L, 20L, "before")});
    }

    @AfterEach
    void tearDown() {
        // Clears the properties that baseDataDefaultsFillOnlyWhatTheCopyLeftEmpty adds to the
        // cached type, so later tests see none.
        EntityMetadataCache.getDataEntityType(ONBRD).getProperties().clear();
    }

    /**
     * Only the source varies between tests; the target 20, entity, number and transaction tx1 stay
     * fixed.
     */
    private static OfferDecToOnBrdTCCParam param(long sourceId) {
        OfferDecToOnBrdTCCParam param = new OfferDecToOnBrdTCCParam();
        param.setSourceId(sourceId);
        param.setTargetId(20L);
        param.setBizEntity("hom_onbrdinfo");
        param.setBizNumber("ONBRD-001");
        param.setTransactionId("tx1");
        return param;
    }

    private static DynamicObject[] onbrdRows() {
        return new SWCDataServiceHelper(ONBRD).loadDynamicObjectArray(new QFilter("bussinessid", "=", 20L).toArray());
    }

    private static int backups() {
        return new SWCDataServiceHelper("hcdm_decadjtccbak").loadDynamicObjectArray(new QFilter("transactionid", "=", "tx1").toArray()).length;
    }

    @Test
    void tryCopiesTheOfferRowsToOnboardingAndConfirmKeepsThem() throws Exception {
        service.Try(param(10L));

        DynamicObject[] rows = onbrdRows();
        // Both offers of source 10 are copied to target 20.
        assertEquals(Arrays.asList("offer1", "offer2"), Arrays.stream(rows).map(r -> r.getString("name")).sorted().collect(Collectors.toList()));
        for (DynamicObject row : rows) {
            // bizentity and biznumber come from the param, and offerentry is left out of each
            // copy.
            assertEquals("hom_onbrdinfo", row.getString("bizentity"));
            assertEquals("ONBRD-001", row.getString("biznumber"));
            assertTrue(row.getBoolean("isuseadjfile"));
            assertNull(row.get("offerentry"));
        }
        // Row 5, which stood under the target, is deleted and backed up with its id and the
        // transaction id.
        assertNull(new SWCDataServiceHelper(ONBRD).queryOne(5L));
        DynamicObject backup = new SWCDataServiceHelper("hcdm_decadjtccbak").loadDynamicObjectArray(null)[0];
        assertEquals(5L, backup.getLong("bizid"));
        assertEquals("tx1", backup.getString("transactionid"));

        service.confirm(param(10L), null);
        assertEquals(2, onbrdRows().length);
        assertEquals(0, backups());
    }

    @Test
    void cancelPutsBackWhatStoodThere() throws Exception {
        service.Try(param(10L));
        service.cancel(param(10L));

        List<String> names = Arrays.stream(onbrdRows()).map(r -> r.getString("name")).collect(Collectors.toList());
        assertEquals(Arrays.asList("before"), names);
        // cancel restores the old row under its original id 5 rather than a new one.
        assertEquals(5L, onbrdRows()[0].getLong("id"));
        assertEquals(0, backups());
    }

    @Test
    void baseDataDefaultsFillOnlyWhatTheCopyLeftEmpty() throws Exception {
        // Adds defaults for a country (id 1), a currency given as the string "3", and an empty
        // default for the employee group.
        EntityMetadataCache.getDataEntityType(ONBRD).getProperties().addAll(Arrays.asList(
                new BasedataProp("billcountry", "bd_country", new FieldDefValue("{\"id\": 1}")),
                new BasedataProp("defcurrency", "bd_currency", new FieldDefValue("{\"id\": \"3\"}")),
                new BasedataProp("billempgroup", "hrcs_empgroup", new FieldDefValue(""))));
        service.Try(param(10L));

        for (DynamicObject row : onbrdRows()) {
            boolean copiedCountry = "offer1".equals(row.getString("name"));
            // offer1 keeps its copied country 86, and billcountry_id stays null. offer2 takes
            // default 1 in both billcountry.id and billcountry_id.
            assertEquals(copiedCountry ? 86L : 1L, row.getLong("billcountry.id"));
            assertEquals(copiedCountry ? null : (Object) 1L, row.get("billcountry_id"));
            // The currency default "3" is stored as the number 3 in both forms.
            assertEquals(3L, row.getLong("defcurrency.id"));
            assertEquals(3L, row.get("defcurrency_id"));
            // An empty default leaves the field unset.
            assertNull(row.get("billempgroup"));
        }
    }

    @Test
    void cancelOnATargetThatHadNoRowsLeavesNone() throws Exception {
        // With no rows under the target there is nothing to back up, so cancel must remove the
        // copies and leave none.
        new SWCDataServiceHelper(ONBRD).deleteByFilter(new QFilter("bussinessid", "=", 20L).toArray());
        service.Try(param(10L));
        service.cancel(param(10L));
        assertEquals(0, onbrdRows().length);
        assertEquals(0, backups());
    }

    @Test
    void noOfferRowsChangeNothingEvenOnCancel() throws Exception {
        // Source 99 has no offer rows, so Try neither removes row 5 nor writes a backup.
        service.Try(param(99L));
        service.cancel(param(99L));
        assertEquals(Arrays.asList("before"), Arrays.stream(onbrdRows()).map(r -> r.getString("name")).collect(Collectors.toList()));
        assertEquals(0, backups());
    }
}
