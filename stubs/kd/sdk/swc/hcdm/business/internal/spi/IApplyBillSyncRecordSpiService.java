/*
 * Stand-in for the salary application SDK's service that saves apply bill sync records.
 */
package kd.sdk.swc.hcdm.business.internal.spi;

import java.util.List;
import java.util.Map;

import kd.sdk.swc.hcdm.common.dto.applybillsyncrecord.ApplyBillSyncRecordSaveParam;

public interface IApplyBillSyncRecordSpiService {
    static IApplyBillSyncRecordSpiService get() {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    Map<String, Object> batchSaveApplyBillSyncRecords(List<ApplyBillSyncRecordSaveParam> params);
}
