/*
 * Links employee change records with salary adjustment files. It matches and saves adjustment file
 * objects and builds field filters. Before change records are generated, it turns staged salary
 * decision data into sync records. beforeGenerate sorts change records by event id into entry,
 * regular and transfer maps, pushes candidate bills, and then runs one pipeline per category. Each
 * pipeline selects bills flagged isshowsalary, loads their temp entity rows, fills them
 * (employment and assignment, effective dates, person attributes), re-saves them and batch-saves
 * sync params. Handled record ids go into the shared result under "data", and failures along the
 * way are only logged.
 */
package kd.swc.hcdm.mservice.coordination;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.hr.hbp.business.coordination.api.EmployeeCoordBizService;
import kd.hr.hbp.business.coordination.api.HrDataCoordBizService;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;
import kd.sdk.swc.hcdm.business.internal.spi.IApplyBillSyncRecordSpiService;
import kd.sdk.swc.hcdm.common.dto.applybillsyncrecord.ApplyBillSyncRecordSaveParam;
import kd.swc.hcdm.business.domain.activity.candsetsal.CandSetSalActEntryService;
import kd.swc.hcdm.business.domain.applybill.helper.ApplyBillCommonHelper;
import kd.swc.hcdm.business.domain.coordination.AdjFileCoordServiceHelper;
import kd.swc.hcdm.business.domain.coordination.DefaultAdjFileOldMatcher;
import kd.swc.hcdm.business.domain.decadjtemp.DecAdjTempFetchDataHelper;
import kd.swc.hcdm.business.domain.decadjtemp.DecAdjTempHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCPermissionServiceHelper;
import kd.swc.hsbp.common.util.SWCDateTimeUtils;

import org.apache.commons.collections.MapUtils;

public class HcdmEmployeeCoordBizService implements EmployeeCoordBizService {


    private static final Log logger = LogFactory.getLog(HcdmEmployeeCoordBizService.class);

    /**
     * 转正、调岗异动事件
     */
    private static final long CHGEVENT_REGULAR = 1090L;
    private static final long CHGEVENT_TRANSFER = 1020L;

    /**
     * Maps each bill entity to the column holding its effective date. fillBsedAndStartDate reaches
     * this map through ENTITY_BILL_ENTITY_MAP and skips all date filling when a key is missing.
     */
    private static final Map<String, String> ENTITY_DATE_FIELD_MAP = ImmutableMap.<String, String>builder()
            .put("hom_onbrdinfo", "b_effectivedate")
            .put("hdm_regbasebill", "b_effectivedate")
            .put("hdm_transferapply", "b_effectivedate")
            .build();

    /**
     * Maps each salary decision temp entity to the bill entity whose id its bussinessid field
     * holds. fillPersonProp and fillBsedAndStartDate return early for a temp entity not listed
     * here.
     */
    private static final Map<String, String> ENTITY_BILL_ENTITY_MAP = ImmutableMap.<String, String>builder()
            .put("hcdm_decadjtemp_onbrd", "hom_onbrdinfo")
            .put("hcdm_decadjtemp_reg", "hdm_regbasebill")
            .put("hcdm_decadjtemp_transfer", "hdm_transferapply")
            .build();

    /**
     * Builds a matcher from the verification bill and hands it, with the per-entity field lists,
     * to the shared adjustment file helper that does the lookup.
     */
    @Override
    public Map<String, List<DynamicObject>> matchExistBizObjectProp(DynamicObject verifBill,
                                                                    Map<String, List<String>> keepOldFieldMap) {
        CoordBizOldMatcher matcher = newMatcher(verifBill);
        return AdjFileCoordServiceHelper.matchExistBizObject(verifBill, matcher, keepOldFieldMap);
    }

    @Override
    public Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList) {
        // Every entity gets a null field list, so this is matchExistBizObjectProp with no kept-old
        // fields named; duplicate entity numbers collapse to one key.
        Map<String, List<String>> propsOfEntity = Maps.newHashMapWithExpectedSize(entityList.size());
        for (String entityNumber : entityList) {
            propsOfEntity.put(entityNumber, null);
        }
        return this.matchExistBizObjectProp(verifBill, propsOfEntity);
    }

    @Override
    public Map<String, Object> saveBizObject(DynamicObject verifBill) {
        // The context is created even when the bill is a revocation, whose path does not use it.
        CoordBizContext context = newBizContext(verifBill);
        //如果是撤销，则走撤销逻辑
        if ("9990_S".equals(verifBill.getString("group"))) {
            return AdjFileCoordServiceHelper.revoke(verifBill);
        }
        return AdjFileCoordServiceHelper.saveBizObject(verifBill, context);
    }


    /**
     * Runs the candidate step first and then the entry, regular and transfer steps, all appending
     * to the same result map.
     */
    @Override
    public Map<String, Object> beforeGenerate(List<DynamicObject> chgRecords) {
        // "success" is set once and never changed. Failures in the steps below are logged, not
        // reported, and handled records are appended under "data" by processResult.
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(16);

        result.put("success", true);

        //分类处理定调薪数据
        Map<Long, Long> entryBillIdMap = new HashMap<>(16);
        Map<Long, Long> regularBillIdMap = new HashMap<>(16);
        Map<Long, Long> transferBillIdMap = new HashMap<>(16);
        // Holds every record by bill id regardless of event, because the fill steps look up the
        // employee and change entries through it. A later record with the same bill id replaces
        // the earlier one.
        Map<Long, DynamicObject> billToChgRecordMap = new HashMap<>(16);
        // Only records of event 1010 are kept here, for the candidate bill step.
        Map<Long, DynamicObject> chgRecordMap = new HashMap<>(16);

        // Records whose event id is neither 1010 nor one of the two constants land only in
        // billToChgRecordMap. Example: event 1090, bill 5, record 9 gives regularBillIdMap {5→9}.
        for (DynamicObject chgRecordDy : chgRecords) {
            long chgEventId = chgRecordDy.getLong("chgcategory.chgevent.id");
            long billId = chgRecordDy.getLong("bill");
            long chgRecordId = chgRecordDy.getLong("id");
            billToChgRecordMap.put(billId, chgRecordDy);
            if (chgEventId == 1010L) {
                entryBillIdMap.put(billId, chgRecordId);
                chgRecordMap.put(chgRecordId, chgRecordDy);
            } else if (chgEventId == CHGEVENT_REGULAR) {
                regularBillIdMap.put(billId, chgRecordId);
            } else if (chgEventId == CHGEVENT_TRANSFER) {
                transferBillIdMap.put(billId, chgRecordId);
            }
        }

        //入职候选人数据
        this.processOnBrdCandidateBill(result, entryBillIdMap, chgRecordMap);
        //处理人员入职定调薪
        this.processOnBrdDecAdjTemp(result, entryBillIdMap, billToChgRecordMap);
        // 处理转正定调薪记录
        this.processRegularDecAdjTemp(result, regularBillIdMap, billToChgRecordMap);
        // 处理调岗定调薪记录
        this.processTransferDecAdjTemp(result, transferBillIdMap, billToChgRecordMap);

        return result;
    }

    /**
     * The candidate service receives the entry bills with their records and returns the record ids
     * it pushed. These are reported exactly like the temp pipelines' ids.
     */
    private void processOnBrdCandidateBill(Map<String, Object> result, Map<Long, Long> entryBillIdMap,
                                           Map<Long, DynamicObject> chgRecordMap) {
        List<Long> chgRecordIds = new CandSetSalActEntryService().confirmEntryTryPushCandidateBill(entryBillIdMap, chgRecordMap);
        processResult(result, chgRecordIds);
    }

    /**
     * 处理人员入职定调薪记录
     *
     * @param result             结果
     * @param billIdMap          入职通知单Id集合，key入职通知单Id， value 异动记录Id
     * @param billToChgRecordMap 单据id->异动对象
     */
    private void processOnBrdDecAdjTemp(Map<String, Object> result, Map<Long, Long> billIdMap,
                                        Map<Long, DynamicObject> billToChgRecordMap) {
        // An empty category skips both queries and adds nothing to the result.
        if (null == billIdMap || billIdMap.isEmpty()) {
            return;
        }
        // 需要显示薪酬的入职信息id
        Set<Long> needHandleBillIds = getHandleDecAdjBillIds("hom_onbrdinfo", billIdMap);
        // 组装定调薪临时信息到推送中间表
        List<Long> processedIds = pushDecAdjTempToSyncRecord(billIdMap, "hcdm_decadjtemp_onbrd", billToChgRecordMap, needHandleBillIds);
        processResult(result, processedIds);
    }

    /**
     * 处理转正定调薪记录
     *
     * @param result             结果
     * @param billIdMap          转正单id集合，key转正单id , value 异动记录ID
     * @param billToChgRecordMap 单据id->异动对象
     */
    private void processRegularDecAdjTemp(Map<String, Object> result, Map<Long, Long> billIdMap,
                                          Map<Long, DynamicObject> billToChgRecordMap) {
        // Same pipeline as the entry category, keyed by regular bills and reading
        // hcdm_decadjtemp_reg.
        if (null == billIdMap || billIdMap.isEmpty()) {
            return;
        }
        // 需要显示薪酬的转正单id
        Set<Long> needHandleBillIds = getHandleDecAdjBillIds("hdm_regbasebill", billIdMap);
        // 组装定调薪临时信息到推送中间表
        List<Long> processedIds = pushDecAdjTempToSyncRecord(billIdMap, "hcdm_decadjtemp_reg", billToChgRecordMap, needHandleBillIds);
        processResult(result, processedIds);
    }

    /**
     * 处理调岗定调薪记录
     *
     * @param result             结果
     * @param billIdMap          调岗单id集合，key调岗单id , value 异动记录ID
     * @param billToChgRecordMap 单据id->异动对象
     */
    private void processTransferDecAdjTemp(Map<String, Object> result, Map<Long, Long> billIdMap,
                                           Map<Long, DynamicObject> billToChgRecordMap) {
        // Same pipeline as the entry category, keyed by transfer bills and reading
        // hcdm_decadjtemp_transfer.
        if (null == billIdMap || billIdMap.isEmpty()) {
            return;
        }
        // 需要显示薪酬的调岗单id
        Set<Long> needHandleBillIds = getHandleDecAdjBillIds("hdm_transferapply", billIdMap);
        // 组装定调薪临时信息到推送中间表
        List<Long> processedIds = pushDecAdjTempToSyncRecord(billIdMap, "hcdm_decadjtemp_transfer", billToChgRecordMap, needHandleBillIds);
        processResult(result, processedIds);
    }

    /**
     * 获取需要处理的单据ID
     *
     * @param entityNumber 单据实体编码
     * @param billIdMap    单据Id集合，key单据Id， value 异动记录Id
     * @return 需要显示薪酬(isshowsalary)的单据id
     */
    private static Set<Long> getHandleDecAdjBillIds(String entityNumber, Map<Long, Long> billIdMap) {
        // Reads only the id column and keeps the bills among the keys that have isshowsalary true.
        // Example: keys {5,6} with only 6 flagged give {6}, so bill 5 never reaches the temp
        // lookup.
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entityNumber);
        QFilter filter = new QFilter("id", "in", billIdMap.keySet());
        filter.and(new QFilter("isshowsalary", "=", Boolean.TRUE));
        DynamicObject[] billDys = helper.queryOriginalArray("id", filter.toArray());
        return Arrays.stream(billDys)
                .map(billDy -> billDy.getLong("id"))
                .collect(Collectors.toCollection(() -> new HashSet<>(16)));
    }

    /**
     * 将定调薪临时信息推送到推送中间表
     *
     * @param billIdMap           单据id与异动记录id的关系
     * @param tempEntityNumber    定调薪临时信息实体编码
     * @param billToChgRecordMap  异动单据ID和异动记录关系
     * @param needHandleBillIds   需要处理的单据id
     * @return                    已处理的异动记录id
     */
    private List<Long> pushDecAdjTempToSyncRecord(Map<Long, Long> billIdMap, String tempEntityNumber,
                                                  Map<Long, DynamicObject> billToChgRecordMap, Set<Long> needHandleBillIds) {
        // Returns an immutable empty list when no bill is flagged, which processResult treats as
        // nothing to report.
        if (needHandleBillIds.isEmpty()) {
            return Collections.emptyList();
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper(tempEntityNumber);
        QFilter filter = new QFilter("bussinessid", "in", needHandleBillIds);

        // Loads full rows, because the fill steps write into them and saveSyncRecords saves these
        // same objects.
        DynamicObject[] tempDataArray = helper.loadDynamicObjectArray(new QFilter[]{filter});

        if (tempDataArray == null || tempDataArray.length == 0) {
            return Collections.emptyList();
        }

        logger.info("pushDecAdjTempToSyncRecord: found {} records for {}", tempDataArray.length, tempEntityNumber);

        try {
            // A fill failure is only logged. The loop below still builds params, and the rows are
            // saved as they stand.
            fillDecAdjTemp(tempDataArray, billToChgRecordMap, tempEntityNumber);
        } catch (Exception exc) {
            logger.error("填充人员属性数据失败", exc);
        }

        // 已处理的异动记录id
        List<Long> processChgRecordIds = new ArrayList<>(tempDataArray.length);
        // 定调薪临时信息推送到汇总对象参数信息
        List<ApplyBillSyncRecordSaveParam> syncParams = new ArrayList<>(10);
        // A row whose bill has no change record is skipped. The record id is counted after the
        // entry check, so a row without adjentry gets no sync param and is not reported as
        // handled. A bill with two temp rows adds its record id twice. Example: rows for bills
        // 5 and 6, where 6 has no entries, give processed [r5] and one param.
        for (DynamicObject tempData : tempDataArray) {
            long billId = tempData.getLong("bussinessid");
            DynamicObject chgRecord = billToChgRecordMap.get(billId);
            if (chgRecord == null) {
                continue;
            }

            // 员工id
            long employeeId = chgRecord.getLong("employee.id");

            DynamicObjectCollection adjEntries = tempData.getDynamicObjectCollection("adjentry");
            if (adjEntries == null || adjEntries.isEmpty()) {
                continue;
            }
            Long chgRecordId = billIdMap.get(billId);
            if (chgRecordId != null) {
                processChgRecordIds.add(chgRecordId);
            }
            long decAdjTempId = tempData.getLong("id");
            String bizNumber = tempData.getString("biznumber");
            ApplyBillSyncRecordSaveParam param = getSyncRecordSaveParam(tempEntityNumber, decAdjTempId, employeeId, bizNumber);
            syncParams.add(param);
        }
        // The temp rows are re-saved only when at least one sync param exists.
        saveSyncRecords(syncParams, tempEntityNumber, tempDataArray);
        return processChgRecordIds;
    }

    @Override
    public Map<String, Object> revokeValidate(Long chgRecordId) {
        // Always reports success for any record id, so no revocation is blocked here.
        Map<String, Object> result = Maps.newHashMapWithExpectedSize(16);
        result.put("success", true);
        return result;
    }

    /**
     * Returns one filter list per requested key, and the control strategy picks how every list is
     * built.
     */
    @Override
    public Map<String, List<QFilter>> matchFilesForField(List<String> fullFieldKeys, Long orgId, String ctrlStrategy) {
        Map<String, List<QFilter>> result = Maps.newHashMapWithExpectedSize(fullFieldKeys.size());
        // Strategy "7" uses filters that compare org with orgId. Every other value, including
        // null, goes through the permission-based base data lookup.
        if ("7".equals(ctrlStrategy)) {
            for (String fullFieldKey : fullFieldKeys) {
                result.put(fullFieldKey, getPrivateFilter(fullFieldKey, orgId));
            }
        } else {
            for (String fullFieldKey : fullFieldKeys) {
                result.put(fullFieldKey, getNonPrivateFilter(fullFieldKey, orgId));
            }
        }
        return result;
    }

    @Override
    public CoordBizOldMatcher defaultMatcher() {
        return new DefaultAdjFileOldMatcher();
    }

    private List<QFilter> getPrivateFilter(String fullFieldKey, Long orgId) {
        // Keys are compared lower-cased, and unknown keys get an empty list. Salary structure and
        // standard scheme share the same three conditions: org equals orgId, enabled, and status.
        switch (fullFieldKey.toLowerCase(Locale.ROOT)) {
            case "hcdm_adjfileinfo.empgroup.id":
                return Collections.singletonList(HrDataCoordBizService.getEmpGroupQfilter("hcdm"));
            case "hcdm_adjfileinfo.salarystructure.id":
                return Arrays.asList(new QFilter("org", "=", orgId),
                        HrDataCoordBizService.getEnableQFilter(),
                        HrDataCoordBizService.getStatusQFilter());
            case "hcdm_adjfileinfo.stdscm.id":
                return Arrays.asList(new QFilter("org", "=", orgId),
                        HrDataCoordBizService.getEnableQFilter(),
                        HrDataCoordBizService.getStatusQFilter());
            default:
                return Collections.emptyList();
        }
    }

    private List<QFilter> getNonPrivateFilter(String fullFieldKey, Long orgId) {
        // Permission orgs are fetched up front, even for the employee group key that does not use
        // them, and orgId is ignored on this path. "1=1" stands in for no org restriction when all
        // orgs are permitted; otherwise the base data filter over the permitted orgs applies. Both
        // base data keys return resolved ids rather than the raw conditions.
        HasPermOrgResult permOrgs = SWCPermissionServiceHelper.getPermOrgs("0VO5EV13=I9W", "hcdm_adjfileinfo");
        QFilter all = new QFilter("1", "=", 1);
        switch (fullFieldKey.toLowerCase(Locale.ROOT)) {
            case "hcdm_adjfileinfo.empgroup.id":
                return Collections.singletonList(HrDataCoordBizService.getEmpGroupQfilter("hcdm"));
            case "hcdm_adjfileinfo.salarystructure.id":
                return queryBaseDataIds("hcdm_salaystructure", new QFilter[]{
                        permOrgs.hasAllOrgPerm() ? all : BaseDataServiceHelper.getBaseDataFilter("hcdm_salaystructure", permOrgs.getHasPermOrgs(), true),
                        HrDataCoordBizService.getEnableQFilter(),
                        HrDataCoordBizService.getStatusQFilter()});
            case "hcdm_adjfileinfo.stdscm.id":
                return queryBaseDataIds("hcdm_stdscm", new QFilter[]{
                        permOrgs.hasAllOrgPerm() ? all : BaseDataServiceHelper.getBaseDataFilter("hcdm_stdscm", permOrgs.getHasPermOrgs(), true),
                        HrDataCoordBizService.getEnableQFilter(),
                        HrDataCoordBizService.getStatusQFilter()});
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Runs the conditions against the given base data entity and returns a single filter.
     */
    private List<QFilter> queryBaseDataIds(String entityId, QFilter[] filters) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(entityId);
        // Rows found become one "id in" filter. No rows become 1=2, a condition no row satisfies,
        // rather than an empty list.
        DynamicObject[] data = helper.queryOriginalArray("id", filters);
        if (null == data || data.length == 0) {
            return Collections.singletonList(new QFilter("1", "=", 2));
        } else {
            return Collections.singletonList(new QFilter("id", "in", Arrays.stream(data).map(item -> item.getLong("id")).collect(Collectors.toList())));
        }
    }

    private void processResult(Map<String, Object> result, List<Long> chgRecordIds) {
        // A null or empty list adds nothing and leaves "data" absent if no earlier step created
        // it.
        if (CollectionUtils.isEmpty(chgRecordIds)) {
            return;
        }
        // The shared "data" list is created on first use and grows across the candidate, entry,
        // regular and transfer steps in that order. Example: ids [7,8] append
        // {chgrecordid=7,result=9,message} and {chgrecordid=8,result=9,message}.
        List<Map<String, Object>> data = (List<Map<String, Object>>) result.computeIfAbsent("data", item -> new ArrayList<>(chgRecordIds.size()));
        for (Long chgRecordId : chgRecordIds) {
            Map<String, Object> map = new HashMap<>(16);
            map.put("chgrecordid", chgRecordId);
            map.put("result", "9");
            map.put("message", ResManager.loadKDString("已创建定调薪下推记录，标记待办为无需处理。", "HcdmEmployeeCoordBizService_1", "swc-hcdm-mservice", new Object[0]));
            data.add(map);
        }
    }

    /**
     * Fixed identifiers for the coordination framework. The business object number matches the
     * hcdm_adjfileinfo prefix of the keys handled in matchFilesForField.
     */
    @Override
    public String bizObjectNumber() {
        return "hcdm_adjfileinfo";
    }

    @Override
    public String sceneNumber() {
        return "hpdi_empcoordination";
    }

    @Override
    public String coordAppId() {
        return "hpdi";
    }

    @Override
    public String coordCloudId() {
        return "swc";
    }

    /**
     * 保存定调薪同步单据信息
     *
     * @param syncParams       定调薪同步单据信息
     * @param tempEntityNumber 定调薪临时对象实体
     * @param tempDataArray    定调薪临时数据
     */
    private void saveSyncRecords(List<ApplyBillSyncRecordSaveParam> syncParams, String tempEntityNumber,
                                 DynamicObject[] tempDataArray) {
        // With no params, nothing is saved at all, not even the filled temp rows.
        if (syncParams.isEmpty()) {
            return;
        }
        try {
            // The inner try lets the sync record batch save run even when re-saving the filled
            // temp rows fails.
            try {
                // 保存一下临时信息
                SWCDataServiceHelper helper = new SWCDataServiceHelper(tempEntityNumber);
                helper.save(tempDataArray);
            } catch (Exception exc) {
                logger.error("更新后保存定调薪数据失败", exc);
            }
            // Sync records are saved through the SPI in one batch. The detail sync task is then
            // triggered with null whatever the batch result, and a reported failure is only logged
            // at info level.
            Map<String, Object> saveResult = IApplyBillSyncRecordSpiService.get().batchSaveApplyBillSyncRecords(syncParams);
            //触发明细同步任务
            ApplyBillCommonHelper.tryTrigDetailSyncTask(null);
            if (!(Boolean) saveResult.get("success")) {
                logger.info("saveSyncRecords failed for {}, msg: {}", tempEntityNumber, saveResult.get("message"));
            }
        } catch (Exception e) {
            // Any exception, including one from reading the success flag, is logged and swallowed
            // so beforeGenerate still completes.
            logger.error("saveSyncRecords error for {}", tempEntityNumber, e);
        }
    }

    /**
     * 填充定调薪临时数据：员工及任职信息、生效日期、人员属性
     *
     * @param tempDataArray      定调薪临时数据
     * @param billToChgRecordMap 单据Id与异动记录
     * @param tempEntityNumber   临时对象
     */
    private void fillDecAdjTemp(DynamicObject[] tempDataArray, Map<Long, DynamicObject> billToChgRecordMap,
                                String tempEntityNumber) {
        // 填充员工、职位、组织分配信息
        fillEmpAssignPosInfo(tempDataArray, billToChgRecordMap);
        // 填充了入职日期、转正直接日期、调岗生效日期
        fillBsedAndStartDate(tempDataArray, billToChgRecordMap, tempEntityNumber);
        // 填人员属性信息
        fillPersonProp(tempDataArray, tempEntityNumber);
    }

    private static void fillPersonProp(DynamicObject[] tempDataArray, String tempEntityNumber) {
        // Person attribute parameters are gathered from the temp rows, keyed per row and entry.
        // When none are found, the parent bills are never loaded.
        Map<String, Map<String, Object>> paramMap = DecAdjTempHelper.collectParamMap(tempDataArray);
        if (paramMap.isEmpty()) {
            return;
        }

        // Unknown temp entities stop here; a bill id of 0 is dropped before the parent query.
        String billEntity = ENTITY_BILL_ENTITY_MAP.get(tempEntityNumber);
        if (billEntity == null) {
            return;
        }
        //获取单据ID集合
        Set<Long> bussinessIds = Arrays.stream(tempDataArray)
                .map(d -> d.getLong("bussinessid"))
                .filter(id -> id != 0L)
                .collect(Collectors.toCollection(() -> new HashSet<>(tempDataArray.length)));
        //根据单据ID集合去查询父类单据
        Map<Long, DynamicObject> parentDataMap = buildParentDataMap(billEntity, bussinessIds);
        //单据Id和对应的人员属性详情
        Map<Long, List<Map<String, Object>>> bussinessIdToAttrsList = new LinkedHashMap<>(tempDataArray.length);
        // For each bill, gathers the attribute maps whose genMatchKey key (row, entry, index)
        // exists in paramMap. Rows whose bill was not loaded, rows without entries and entries
        // without a map are skipped, and two rows of one bill share one list. Example: bill 5 with
        // entries 0 and 1, where only index 1 is keyed, gives {5: [attrs1]}.
        for (DynamicObject tempData : tempDataArray) {
            long bussinessId = tempData.getLong("bussinessid");
            if (!parentDataMap.containsKey(bussinessId)) {
                continue;
            }

            DynamicObjectCollection adjEntries = tempData.getDynamicObjectCollection("adjentry");
            if (adjEntries == null || adjEntries.isEmpty()) {
                continue;
            }

            List<Map<String, Object>> attrsList = new ArrayList<>(adjEntries.size());
            for (int index = 0; index < adjEntries.size(); index++) {
                DynamicObject adjEntry = adjEntries.get(index);
                // 生成key
                String key = DecAdjTempHelper.genMatchKey(tempData, adjEntry, index);

                //从人员属性数据表paramMap中去拿采集到的人员数据，然后再构建
                Map<String, Object> personAttrs = paramMap.get(key);
                if (personAttrs != null) {
                    attrsList.add(personAttrs);
                }
            }
            if (!attrsList.isEmpty()) {
                bussinessIdToAttrsList.computeIfAbsent(bussinessId, k -> new ArrayList<>())
                        .addAll(attrsList);
            }
        }

        // The fetch helper receives the parent bills, the per-bill lists and the common
        // parameters. Only after it has run is paramMap written onto the temp rows.
        Map<String, Object> commonParam = DecAdjTempHelper.getCommonParamMap();
        DecAdjTempFetchDataHelper.batchFetchAndFillPersonAttrs(tempEntityNumber, billEntity, parentDataMap, bussinessIdToAttrsList, commonParam);
        DecAdjTempHelper.fileDataToDynamicObject(tempDataArray, paramMap);

    }

    private static Map<Long, DynamicObject> buildParentDataMap(String billEntity, Set<Long> bussinessIds) {
        // Empty ids return an immutable empty map, so every temp row is later skipped by the
        // containsKey check.
        if (bussinessIds == null || bussinessIds.isEmpty()) {
            return Collections.emptyMap();
        }

        QFilter filter = new QFilter("id", "in", bussinessIds);
        DynamicObject[] parentDys = new SWCDataServiceHelper(billEntity).loadDynamicObjectArray(new QFilter[]{filter});
        if (null == parentDys || parentDys.length == 0) {
            return Collections.emptyMap();
        }
        Map<Long, DynamicObject> result = new HashMap<>(parentDys.length);
        for (DynamicObject parentDy : parentDys) {
            // Rows are keyed by id; a later duplicate replaces the earlier one.
            result.put(parentDy.getLong("id"), parentDy);
        }
        return result;
    }

    /**
     * 从异动获取员工信息，获取单据关联的任职经历、组织分配，填充到定调薪临时数据及其调整分录
     *
     * @param tempDataArray      定调薪临时数据
     * @param billToChgRecordMap 异动单和异动映射
     */
    private void fillEmpAssignPosInfo(DynamicObject[] tempDataArray, Map<Long, DynamicObject> billToChgRecordMap) {
        // Ids come first from each record's change entries. Bills left without a map or with an
        // empty one are then filled by addBillIdToPersonMap from the employee's current primary
        // employment.
        Map<Long, Map<String, Long>> billIdToPersonMap = getEmpPosOrgRelMapIdFromChgRecord(billToChgRecordMap);
        addBillIdToPersonMap(tempDataArray, billToChgRecordMap, billIdToPersonMap);
        for (DynamicObject tempData : tempDataArray) {
            long billId = tempData.getLong("bussinessid");
            DynamicObject chgRecord = billToChgRecordMap.get(billId);
            if (chgRecord == null) {
                continue;
            }
            long employeeId = chgRecord.getLong("employee.id");
            Map<String, Long> personMap = billIdToPersonMap.get(billId);
            // A bill with no employment found gets an empty map. Both ids below then default to 0,
            // so its entries get assignment 0 while still receiving the employee.
            if (personMap == null) {
                personMap = new HashMap<>(2);
                logger.error("没有获取到员工的任职经历，组织分配，员工id={}", employeeId);
            }
            //设置任职经历信息
            tempData.set("billempposorgrel", MapUtils.getLong(personMap, "billempposorgrel", 0L));
            //设置组织分配信息
            long assignmentId = MapUtils.getLong(personMap, "assignment", 0L);
            // 处理定调薪调整记录数据
            DynamicObjectCollection adjEntries = tempData.getDynamicObjectCollection("adjentry");
            if (adjEntries == null || adjEntries.isEmpty()) {
                continue;
            }
            for (DynamicObject adjEntry : adjEntries) {
                adjEntry.set("employee", employeeId);
                adjEntry.set("assignment", assignmentId);
            }
        }
    }

    /**
     * 将入职、调岗、转正中的生效日期赋值给定调薪临时数据的生效日期及调整分录的开始日期。
     * 入职和调岗在日期不一致时覆盖，其余情况只有当字段为空的时候才会被赋值
     *
     * @param tempDataArray      定调薪临时数据
     * @param billToChgRecordMap 异动单和异动的映射关系
     * @param tempEntityNumber   实体标识
     */
    private static void fillBsedAndStartDate(DynamicObject[] tempDataArray, Map<Long, DynamicObject> billToChgRecordMap, String tempEntityNumber) {
        // The filter covers every bill id of the call, across all categories; only ids that exist
        // in this category's bill entity come back.
        QFilter filter = new QFilter("id", "in", billToChgRecordMap.keySet());
        String billEntity = ENTITY_BILL_ENTITY_MAP.get(tempEntityNumber);
        if (billEntity == null) {
            return;
        }
        String dateFieldKey = ENTITY_DATE_FIELD_MAP.get(billEntity);
        if (dateFieldKey == null) {
            return;
        }

        // Example: an entry row whose billbsed falls on a different day from the bill's date has
        // billbsed and every entry startdate replaced. A regular row keeps its existing billbsed
        // and only gets blanks filled.
        Map<Long, Date> billIdBsedMap = getBillIdDateMap(filter, billEntity, dateFieldKey);

        for (DynamicObject tempData : tempDataArray) {
            long billId = tempData.getLong("bussinessid");
            Date entryDate = billIdBsedMap.get(billId);
            if (entryDate == null) {
                continue;
            }

            // setTempDataDate returns early when billbsed is empty. setTempDataDateIfNull then
            // runs for every category and covers that case, plus any entry startdate still empty.
            if ("hcdm_decadjtemp_onbrd".equals(tempEntityNumber)) {
                // 入职单保存后，入职日期变更，定调薪生成日期同步变更，如果使用从入职单生成的定调薪，定调薪的生效日期=入职日期
                setTempDataDate(tempData, entryDate);
            } else if ("hcdm_decadjtemp_transfer".equals(tempEntityNumber)) {
                // 调岗单保存后，生效日期变更，定调薪生成日期同步变更，如果使用从调岗单生成的定调薪，定调薪的生效日期=调岗的生效日期
                setTempDataDate(tempData, entryDate);
            }
            setTempDataDateIfNull(tempData, entryDate);
        }
    }

    /**
     * 填充定调薪临时表数据的生成日期，只有字段为空才会填充
     *
     * @param tempData  定调薪临时表
     * @param entryDate 日期
     */
    private static void setTempDataDateIfNull(DynamicObject tempData, Date entryDate) {
        // Header and entries are checked separately, so a row with billbsed already set still gets
        // its empty entry startdates filled.
        Date tempBillDate = tempData.getDate("billbsed");
        if (tempBillDate == null) {
            tempData.set("billbsed", entryDate);
        }

        DynamicObjectCollection adjEntries = tempData.getDynamicObjectCollection("adjentry");
        if (adjEntries == null || adjEntries.isEmpty()) {
            return;
        }
        for (DynamicObject adjEntry : adjEntries) {
            if (adjEntry.getDate("startdate") == null) {
                adjEntry.set("startdate", entryDate);
            }
        }
    }

    /**
     * 填充定调薪临时表数据的生成日期
     *
     * @param tempData  定调薪临时表
     * @param entryDate 日期
     */
    private static void setTempDataDate(DynamicObject tempData, Date entryDate) {
        // An empty billbsed is left for setTempDataDateIfNull.
        Date tempBillDate = tempData.getDate("billbsed");
        if (tempBillDate == null) {
            return;
        }
        // Dates are compared at day level, so a time-of-day difference never causes an overwrite.
        // When the days differ, billbsed and every entry startdate are replaced, including
        // non-empty ones.
        if (SWCDateTimeUtils.getDayDate(entryDate).compareTo(SWCDateTimeUtils.getDayDate(tempBillDate)) != 0) {
            tempData.set("billbsed", entryDate);
            DynamicObjectCollection adjEntries = tempData.getDynamicObjectCollection("adjentry");
            if (adjEntries == null || adjEntries.isEmpty()) {
                return;
            }
            for (DynamicObject adjEntry : adjEntries) {
                adjEntry.set("startdate", entryDate);
            }
        }
    }

    /**
     * 根据filter过滤获取日期字段的单据数据
     *
     * @param filter       单据过滤条件
     * @param entity       单据实体
     * @param dateFieldKey 日期字段名称
     * @return key=单据id, value=日期
     */
    private static Map<Long, Date> getBillIdDateMap(QFilter filter, String entity, String dateFieldKey) {
        // Only id and the given date column are selected; the column name is spliced into the
        // select string. If an id repeats, the later date wins.
        DynamicObject[] billDys = new SWCDataServiceHelper(entity).queryOriginalArray("id, "+dateFieldKey, filter.toArray());
        // Map<billId, date>
        return Arrays.stream(billDys)
                .collect(Collectors.toMap(
                        billDy -> billDy.getLong("id"),
                        billDy -> billDy.getDate(dateFieldKey),
                        (a,b) -> b,
                        () -> new HashMap<>(billDys.length)));
    }

    private ApplyBillSyncRecordSaveParam getSyncRecordSaveParam(String tempEntityNumber, long decAdjTempId,
                                                                long employeeId, String bizNumber) {
        // One param per temp row: the row's id and biznumber identify the bill, the employee comes
        // from the change record, and the entity code and operation come from the two switches
        // below.
        ApplyBillSyncRecordSaveParam param = new ApplyBillSyncRecordSaveParam();
        param.setBillId(decAdjTempId);
        param.setBillNo(bizNumber);
        param.setEmployeeId(employeeId);
        param.setBizEntityName(getEntityEnumCode(tempEntityNumber));
        // 定调薪临时信息定调薪数据推送应用类型默认值为2483494637839554560
        param.setAppTypeSyncConfigId(2483494637839554560L);
        param.setOperation(getOperation(tempEntityNumber));
        return param;
    }

    private String getOperation(String tempEntityNumber) {
        // Operation codes are 4 for entry, 6 for regular and 7 for transfer; any other entity
        // gives a single space. For regular and transfer these differ from the getEntityEnumCode
        // values.
        switch (tempEntityNumber) {
            case "hcdm_decadjtemp_onbrd":
                return "4";
            case "hcdm_decadjtemp_reg":
                return "6";
            case "hcdm_decadjtemp_transfer":
                return "7";
            default:
                return " ";
        }
    }

    private String getEntityEnumCode(String tempEntityNumber) {
        // Entity codes are 4 for entry, 5 for regular and 6 for transfer; any other entity gives a
        // single space.
        switch (tempEntityNumber) {
            case "hcdm_decadjtemp_onbrd":
                return "4";
            case "hcdm_decadjtemp_reg":
                return "5";
            case "hcdm_decadjtemp_transfer":
                return "6";
            default:
                return " ";
        }
    }

    /**
     * @param employeeIds - 人员id
     * @return 员工的主职在职任职经历（id, employee.id, assignment.id）
     */
    private DynamicObject[] queryPrimaryEmpposorgrel(Set<Long> employeeIds) {
        // 主职任职经历
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hrpi_empposorgrel");
        // The filters passed together select the employees' rows that are flagged isprimary 1 on
        // both the record and its assignment, are the latest record, and are neither a quit
        // assignment nor deleted.
        QFilter employeeFilter = new QFilter("employee.id", "in", employeeIds);
        QFilter isPrimary = new QFilter("isprimary", "=", "1");
        QFilter isLatest = new QFilter("islatestrecord", "=", "1");
        QFilter isPrimaryAssignment = new QFilter("assignment.isprimary", "=", "1");
        // 任职在职
        QFilter posStatusFilter = new QFilter("isquitassignment", "=", "0");
        posStatusFilter.and("isdeleted", "=", "0");
        QFilter[] filters = {employeeFilter, isPrimary, isPrimaryAssignment, posStatusFilter, isLatest};
        return helper.queryOriginalArray("id,employee.id,assignment.id", filters);
    }


    /**
     * 获取员工的任职经历和组织分配信息
     *
     * @param tempDataArray      定调薪临时对象
     * @param billToChgRecordMap 单据id与异动记录的映射
     * @param billIdToPersonMap  结果集
     */
    private void addBillIdToPersonMap(DynamicObject[] tempDataArray, Map<Long, DynamicObject> billToChgRecordMap,
                                      Map<Long, Map<String, Long>> billIdToPersonMap) {
        //单据Id和员工id的关系
        Map<Long, Long> billIdToEmployeeIdMap = new HashMap<>(16);
        //所有的员工id集合
        Set<Long> employeeIds = new HashSet<>(16);

        // Collects only bills that have a record and whose employment map is missing or empty, so
        // ids already taken from change entries are never replaced.
        for (DynamicObject tempData : tempDataArray) {
            //单据id
            long billId = tempData.getLong("bussinessid");
            //单据id -> 异动记录
            DynamicObject chgRecord = billToChgRecordMap.get(billId);
            if (chgRecord != null) {
                Map<String, Long> personMap = billIdToPersonMap.get(billId);
                if (null == personMap || personMap.isEmpty()) {
                    //所有单据Id和员工Id关系
                    billIdToEmployeeIdMap.put(billId, chgRecord.getLong("employee.id"));
                    //所有的员工集合
                    employeeIds.add(chgRecord.getLong("employee.id"));
                }
            }
        }

        if (employeeIds.isEmpty()) {
            return;
        }

        //员工Id和任职组织关联
        Map<Long, Map<String, Long>> employeeIdToPersonMap = new HashMap<>(16);
        //查询出任职组织关联关系，并遍历处理赋值
        DynamicObject[] dynamicObjects = queryPrimaryEmpposorgrel(employeeIds);
        // If an employee has several matching rows, the last one read wins, because both ids are
        // overwritten in the same map.
        for (DynamicObject dynamicObject : dynamicObjects) {
            //获取员工对应的任职组织关联id和组织分配的id
            Map<String, Long> personMap = employeeIdToPersonMap.computeIfAbsent(dynamicObject.getLong("employee.id"), val -> new HashMap<>(2));
            //员工id对应的任职经历id
            personMap.put("billempposorgrel", dynamicObject.getLong("id"));
            //员工id对应的组织分配id
            personMap.put("assignment", dynamicObject.getLong("assignment.id"));
        }

        //为缺少任职信息的单据补充主职任职信息
        for (Map.Entry<Long, Long> outEntry : billIdToEmployeeIdMap.entrySet()) {
            //单据id
            Long billId = outEntry.getKey();
            //员工id
            Long employeeId = outEntry.getValue();

            // An employee with no matching row yields null here. fillEmpAssignPosInfo treats that
            // null as missing, and both ids default to 0.
            Map<String, Long> personMap = employeeIdToPersonMap.get(employeeId);
            //重新赋值 单据id和任职经历
            billIdToPersonMap.put(billId, personMap);
        }
    }

    /**
     * 获取异动分录中任职经历的信息
     *
     * @param chgRecordMap 单据id与异动记录的映射
     * @return key=billId value={@code billempposorgrel, assignment}
     */
    private Map<Long, Map<String, Long>> getEmpPosOrgRelMapIdFromChgRecord(Map<Long, DynamicObject> chgRecordMap) {
        // Every bill gets an entry. It stays empty when the record has no change entries or none
        // for hrpi_empposorgrel, which marks it for the primary employment fallback.
        Map<Long, Map<String, Long>> billToAssignMap = new HashMap<>(chgRecordMap.size());
        for (Map.Entry<Long, DynamicObject> mapEntry : chgRecordMap.entrySet()) {
            DynamicObject chgRecord = mapEntry.getValue();
            Long billId = mapEntry.getKey();
            // 视图储存业务实体和实体对应id
            DynamicObjectCollection dyColl = chgRecord.getDynamicObjectCollection("entryentity");
            if (null == dyColl || dyColl.isEmpty()) {
                billToAssignMap.put(billId, new HashMap<>(2));
                continue;
            }

            // 取任职经历信息 key=chgmode, value=任职经历信息列表，按chgmode排序
            Map<String, List<DynamicObject>> chgModeEmpposDataMap = dyColl.stream().filter(entryDy -> "hrpi_empposorgrel".equals(entryDy.getString("chgentity.number"))).sorted(Comparator.comparing(item -> item.getString("chgmode"))).collect(Collectors.groupingBy(item -> item.getString("chgmode"), LinkedHashMap::new, Collectors.toList()));
            // Employment entries are sorted by chgmode as strings and grouped in that order.
            // Example: chgmodes "1","0","0" give group "0" with two entries, then group "1".
            if (CollectionUtils.isEmpty(chgModeEmpposDataMap)) {
                billToAssignMap.put(billId, new HashMap<>(2));
                continue;
            }

            Map<String, Long> result = new HashMap<>(2);
            DynamicObject entry = null;
            // Only the first non-empty group decides, because every branch ends with break. A
            // group holding a single entry is taken as is.
            for (Map.Entry<String, List<DynamicObject>> chgDataEntry : chgModeEmpposDataMap.entrySet()) {
                List<DynamicObject> dataList = chgDataEntry.getValue();
                if (CollectionUtils.isEmpty(dataList)) {
                    continue;
                }
                if (dataList.size() == 1) {
                    entry = dataList.get(0);
                    break;
                }
                // n > 1
                String chgMode = chgDataEntry.getKey();
                // When group "0" holds several entries, the one whose assignment equals the dataid
                // of an hrpi_assignment entry also in chgmode "0" is preferred, otherwise the
                // first. Example: employment entries for assignments 11 and 12 plus an assignment
                // entry with dataid 12 choose the entry for 12.
                if ("0".equalsIgnoreCase(chgMode)) {
                    Set<Long> addNewAssignmentIds = dyColl.stream().filter(entryDy -> "hrpi_assignment".equals(entryDy.getString("chgentity.number")) && "0".equalsIgnoreCase(entryDy.getString("chgmode"))).map(item -> item.getLong("dataid")).collect(Collectors.toSet());
                    for (DynamicObject data : dataList) {
                        if (addNewAssignmentIds.contains(data.getLong("assignment"))) {
                            entry = data;
                            break;
                        }
                    }
                    if (entry == null) {
                        entry = dataList.get(0);
                    }
                    break;
                }
                // Several entries in any other chgmode: the first is taken and the count is
                // logged.
                entry = dataList.get(0);
                logger.info("getEmpPosOrgRelMapIdFromChgRecord chgmode ={}, size ={}", chgMode, dataList.size());
                break;
            }

            // The chosen entry's dataid is stored as the employment id and its assignment field as
            // the assignment. With no entry chosen, the map stays empty and the bill falls to the
            // primary employment lookup.
            if (entry != null) {
                result.put("billempposorgrel", entry.getLong("dataid"));
                result.put("assignment", entry.getLong("assignment"));
            }
            billToAssignMap.put(billId, result);
        }
        return billToAssignMap;
    }
}
