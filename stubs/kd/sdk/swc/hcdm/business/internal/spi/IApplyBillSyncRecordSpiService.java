/*
 * Stand-in for the salary application SDK's service that saves apply bill sync records: one
 * hcdm_applybillsyncrecord row per param (billid, billno, employee, bizentityname,
 * apptypesyncconfig, operation); it answers success and the row ids under "data".
 */
package kd.sdk.swc.hcdm.business.internal.spi;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.common.collect.ImmutableMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.swc.hcdm.common.dto.applybillsyncrecord.ApplyBillSyncRecordSaveParam;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public interface IApplyBillSyncRecordSpiService {
    static IApplyBillSyncRecordSpiService get() {
        return params -> {
            SWCDataServiceHelper helper = new SWCDataServiceHelper("hcdm_applybillsyncrecord");
            List<DynamicObject> rows = params.stream().map(param -> {
                DynamicObject row = helper.generateEmptyDynamicObject();
                row.set("billid", param.getBillId());
                row.set("billno", param.getBillNo());
                row.set("employee", param.getEmployeeId());
                row.set("bizentityname", param.getBizEntityName());
                row.set("apptypesyncconfig", param.getAppTypeSyncConfigId());
                row.set("operation", param.getOperation());
                return row;
            }).collect(Collectors.toList());
            helper.save(rows.toArray(new DynamicObject[0]));
            return ImmutableMap.of("success", true, "message", "", "data", rows.stream().map(row -> row.getLong("id")).collect(Collectors.toList()));
        };
    }

    Map<String, Object> batchSaveApplyBillSyncRecords(List<ApplyBillSyncRecordSaveParam> params);
}
