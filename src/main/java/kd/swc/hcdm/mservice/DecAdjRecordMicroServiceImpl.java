/*
 * Exposes adjustment history record operations as a microservice: saving records, and terminating
 * them by file, file item, assignment or assignment item. Each method forwards its parameter map
 * to the DecAdjRecordApiHelper method of the same name and returns that helper's result map
 * unchanged. The class keeps no state of its own.
 */
package kd.swc.hcdm.mservice;

import java.util.Map;

import kd.swc.hcdm.business.application.helper.DecAdjRecordApiHelper;
import kd.swc.hcdm.mservice.api.IDecAdjRecordMicroService;

/**
 * 实现调整历史的一系列接口，用于调整历史记录的保存和更新
 *
 */
public class DecAdjRecordMicroServiceImpl implements IDecAdjRecordMicroService {
    @Override
    public Map<String, Object> saveDecAdjRecords(Map<String, Object> param) {
        return DecAdjRecordApiHelper.saveDecAdjRecords(param);
    }

    @Override
    public Map<String, Object> terminateByFile(Map<String, Object> param) {
        return DecAdjRecordApiHelper.terminateByFile(param);
    }

    @Override
    public Map<String, Object> terminateByFileItem(Map<String, Object> param) {
        return DecAdjRecordApiHelper.terminateByFileItem(param);
    }

    @Override
    public Map<String, Object> terminateByAssignment(Map<String, Object> param) {
        return DecAdjRecordApiHelper.terminateByAssignment(param);
    }

    @Override
    public Map<String, Object> terminateByAssignmentItem(Map<String, Object> param) {
        return DecAdjRecordApiHelper.terminateByAssignmentItem(param);
    }
}
