/*
 * Stand-in for the salary application's adjustment file API helper.
 */
package kd.swc.hcdm.business.application.helper;

import java.util.List;
import java.util.Map;

public class AdjFileInfoApiHelper {
    public static Map<String, Object> saveAdjFile(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> unableAdjFile(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> abandonAdjFile(List<Long> adjFileBoIds) {
        throw new UnsupportedOperationException("filled by a later issue");
    }

    public static Map<String, Object> matchAdjFileVersion(Map<String, Object> param) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
