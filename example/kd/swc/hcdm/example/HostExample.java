/*
 * Plays the host for one run: puts a few rows in the in-memory store, creates the project's
 * classes as the host does and calls each entry point once, printing each answer.
 */
package kd.swc.hcdm.example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.common.entity.EmbedPageTCCParam;
import kd.hr.hbp.common.entity.OfferDecToOnBrdTCCParam;
import kd.swc.hcdm.mservice.AdjConfirmBillServiceImpl;
import kd.swc.hcdm.mservice.AdjFileApplicationServiceImpl;
import kd.swc.hcdm.mservice.AdjFileInfoServiceImpl;
import kd.swc.hcdm.mservice.CandidateSalaryServiceImpl;
import kd.swc.hcdm.mservice.DecAdjRecordMicroServiceImpl;
import kd.swc.hcdm.mservice.StdTableMicroServiceImpl;
import kd.swc.hcdm.mservice.api.IAdjConfirmBillService;
import kd.swc.hcdm.mservice.api.IAdjFileApplicationService;
import kd.swc.hcdm.mservice.api.IAdjFileInfoService;
import kd.swc.hcdm.mservice.api.ICandidateSalaryService;
import kd.swc.hcdm.mservice.api.IDecAdjRecordMicroService;
import kd.swc.hcdm.mservice.api.IStdTableMicroService;
import kd.swc.hcdm.mservice.coordination.HcdmEmployeeCoordBizService;
import kd.swc.hcdm.mservice.decadjtemp.DecAdjTempTCCService;
import kd.swc.hcdm.mservice.decadjtemp.OfferDecToOnBrdTCCService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.cache.ISWCAppCache;
import kd.swc.hsbp.common.cache.SWCAppCache;

/**
 * Runs top to bottom from main against one store that is never cleared, so later blocks can read
 * rows saved by earlier ones: the registration template stored through the first TCC service is
 * loaded again before the coordination call.
 */
public class HostExample {
    /**
     * Builds an unsaved row of the named entity from alternating property names and values, so
     * row("x", "id", 11L) sets id to 11. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last name, and a name that is not a String throws
     * ClassCastException.
     */
    private static DynamicObject row(String entity, Object... keyValues) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (int i = 0; i < keyValues.length; i += 2) {
            row.set((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /**
     * Wraps the one row in an array for the save call and hands the same row back, so a built row
     * can be saved and still be used.
     */
    private static DynamicObject save(DynamicObject row) {
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    public static void main(String[] args) throws Exception {
        // Bill 11 belongs to employee 7 and has password type phone. The cache key below is the
        // LOGIN_PASSWORD_ERROR prefix followed by that type and the bill id, the same shape the
        // confirm-bill tests use.
        save(row("hcdm_decadjconfirm", "id", 11L, "employee", 7L, "lastsendtime", new Date(), "passwordtype", "phone"));
        ISWCAppCache cache = SWCAppCache.get("LOGIN_PASSWORD_ERROR");
        cache.put("LOGIN_PASSWORD_ERRORphone11", 3);
        IAdjConfirmBillService confirmBill = new AdjConfirmBillServiceImpl();
        // The person id goes in under hrPersonId. The tests expect the count of that person's most
        // recently sent bill to be removed, and bill 11 is employee 7's only bill here, so the
        // print shows the cache after that call.
        confirmBill.salarySplitResetPWDClearAdjConfirmCache(Collections.singletonMap("hrPersonId", 7L));
        System.out.println("AdjConfirmBill: password errors left for bill 11 = " + cache.get("LOGIN_PASSWORD_ERRORphone11", Integer.class));

        // The file row has no id of its own; the file queries below find it through employee 7.
        save(row("hcdm_adjfileinfo", "employee", 7L, "number", "FILE-7"));
        IAdjFileApplicationService fileApplication = new AdjFileApplicationServiceImpl();
        System.out.println("AdjFileApplication: " + fileApplication.queryAdjFileByEmployeeId("id,number", 7L));
        IAdjFileInfoService fileInfo = new AdjFileInfoServiceImpl();
        // The employee ids travel as a list under the employeeIds key.
        System.out.println("AdjFileInfo: " + fileInfo.queryAdjFileBoByEmp(Collections.singletonMap("employeeIds", Collections.singletonList(7L))));
        IDecAdjRecordMicroService records = new DecAdjRecordMicroServiceImpl();
        // Records are passed as a list of field maps under data; here there is one record holding
        // only the employee.
        System.out.println("DecAdjRecord: " + records.saveDecAdjRecords(Collections.singletonMap("data",
                Collections.singletonList(Collections.singletonMap("employee", 7L)))));

        // The offer is found by its bussinessid 300. Its one entry carries item 41, an amount and
        // a currency with two decimal places.
        DynamicObject offer = row("hcdm_decadjtemp_offer", "bussinessid", 300L, "name", "offer salary");
        offer.getDynamicObjectCollection("offerentry").add(row("offerentry", "offerstandarditem", 41L, "offeramount", new BigDecimal("8800.5"),
                "offercurrency", row("bd_currency", "id", 1L, "name", "Renminbi", "number", "CNY", "sign", "¥", "amtprecision", 2)));
        save(offer);
        ICandidateSalaryService candidateSalary = new CandidateSalaryServiceImpl();
        // Asks for offer 300, limited to item 41. The tests expect the currency text in each
        // answered line to be encrypted, so the print shows cipher text rather than the amount.
        System.out.println("CandidateSalary: " + candidateSalary.queryCandidateSalaryByOfferId(300L, Collections.singletonList(41L)));

        // Table 1 lists item 41 in its item entries, which the salary item query reads per table
        // id.
        DynamicObject table = row("hcdm_salarystandard", "id", 1L);
        table.getDynamicObjectCollection("itementry").add(row("itementry", "item", 41L));
        save(table);
        IStdTableMicroService stdTable = new StdTableMicroServiceImpl();
        System.out.println("StdTable: salary items " + stdTable.getSalaryItemIds(Collections.singletonList(1L)));

        DecAdjTempTCCService tempTcc = new DecAdjTempTCCService();
        EmbedPageTCCParam tempParam = new EmbedPageTCCParam();
        tempParam.setParentFormId("hdm_regbasebill");
        tempParam.setFormId("hcdm_decadjtemp_reg");
        tempParam.setOperationKey("save");
        tempParam.setDynamicObject(row("hcdm_decadjtemp_reg", "bussinessid", 52L, "biznumber", "REG-52"));
        tempParam.setTransactionId("tx-1");
        // Try runs before confirm, in the order the TCC phases take. Confirm gets the same
        // parameter object, with null as its second argument.
        tempTcc.Try(tempParam);
        tempTcc.confirm(tempParam, null);
        // Loads the stored registration template rows to show what the two phases left.
        System.out.println("DecAdjTempTCC: stored " + Arrays.toString(new SWCDataServiceHelper("hcdm_decadjtemp_reg").loadDynamicObjectArray(null)));

        OfferDecToOnBrdTCCService offerTcc = new OfferDecToOnBrdTCCService();
        OfferDecToOnBrdTCCParam offerParam = new OfferDecToOnBrdTCCParam();
        // Source 300 is the offer saved above, and target 51 is the onboarding record.
        offerParam.setSourceId(300L);
        offerParam.setTargetId(51L);
        offerParam.setBizEntity("hom_onbrdinfo");
        offerParam.setBizNumber("ONBRD-51");
        offerParam.setTransactionId("tx-2");
        offerTcc.Try(offerParam);
        // Printing after Try and again after cancel shows what each phase does to the stored
        // onboarding templates.
        System.out.println("OfferDecToOnBrdTCC after Try: " + Arrays.toString(new SWCDataServiceHelper("hcdm_decadjtemp_onbrd").loadDynamicObjectArray(null)));
        offerTcc.cancel(offerParam);
        System.out.println("OfferDecToOnBrdTCC after cancel: " + Arrays.toString(new SWCDataServiceHelper("hcdm_decadjtemp_onbrd").loadDynamicObjectArray(null)));

        // Bill 52 matches the bussinessid of the registration template stored by the first TCC
        // service.
        save(row("hdm_regbasebill", "id", 52L, "isshowsalary", true, "b_effectivedate", new Date()));
        // Takes the first stored registration template, so at least one must have been stored by
        // the TCC block above.
        DynamicObject regTemp = new SWCDataServiceHelper("hcdm_decadjtemp_reg").loadDynamicObjectArray(null)[0];
        regTemp.getDynamicObjectCollection("adjentry").add(row("adjentry"));
        save(regTemp);
        // The change record ties bill 52 and employee 7 to change event 1090 through its category.
        DynamicObject chgRecord = row("hpfs_chgrecord", "id", 902L, "bill", 52L, "employee", 7L,
                "chgcategory", row("hpfs_chgcategory", "chgevent", 1090L));
        System.out.println("HcdmEmployeeCoordBiz: " + new HcdmEmployeeCoordBizService().beforeGenerate(Collections.singletonList(chgRecord)));
        // Shows the sync records present once beforeGenerate has returned.
        System.out.println("HcdmEmployeeCoordBiz: sync records " + Arrays.toString(new SWCDataServiceHelper("hcdm_applybillsyncrecord").loadDynamicObjectArray(null)));
    }
}
