/*
 * Declares a save call and four terminate calls (by file, by file and item, by assignment, and by
 * assignment and item); every one takes and answers a string-keyed map.
 */
package kd.swc.hcdm.mservice.api;

import java.util.Map;

/**
 * 调整历史微服务接口
 */
public interface IDecAdjRecordMicroService {
    Map<String, Object> saveDecAdjRecords(Map<String, Object> param);

    Map<String, Object> terminateByFile(Map<String, Object> param);

    Map<String, Object> terminateByFileItem(Map<String, Object> param);

    Map<String, Object> terminateByAssignment(Map<String, Object> param);

    Map<String, Object> terminateByAssignmentItem(Map<String, Object> param);
}
