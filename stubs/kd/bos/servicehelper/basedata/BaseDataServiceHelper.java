/*
 * Stand-in for the host platform's base data service: the base data of the given orgs ("org" in
 * the ids); sharing across orgs is not modelled.
 */
package kd.bos.servicehelper.basedata;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {
    public static QFilter getBaseDataFilter(String entityNumber, List<Long> orgIds, boolean includeShared) {
        return new QFilter("org", "in", orgIds);
    }
}
