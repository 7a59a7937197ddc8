/*
 * Stand-in for the host platform's base data service.
 */
package kd.bos.servicehelper.basedata;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {
    public static QFilter getBaseDataFilter(String entityNumber, List<Long> orgIds, boolean includeShared) {
        throw new UnsupportedOperationException("filled by a later issue");
    }
}
