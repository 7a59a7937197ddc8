/*
 * Stand-in for the salary application's decision record API helper.
 */
package kd.swc.hcdm.business.application.helper;

import java.util.Map;

public class DecAdjRecordApiHelper {
    public static Map<String, Object> saveDecAdjRecords(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> terminateByFile(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> terminateByFileItem(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> terminateByAssignment(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> terminateByAssignmentItem(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
