/*
 * Stand-in for the salary application's adjustment file query helper. queryAdjFileBoByEmp takes
 * "employeeIds" and answers under "data" each employee's hcdm_adjfileinfo rows ("employee") as maps
 * of their values.
 */
package kd.swc.hcdm.business.domain.salaryadjfile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.common.collect.ImmutableMap;

import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class AdjFileQueryServiceHelper {
    public static Map<String, Object> queryAdjFileBoByEmp(Map<String, Object> param) {
        QFilter filter = new QFilter("employee", "in", param.get("employeeIds"));
        return ImmutableMap.of("success", true, "message", "", "data",
                Arrays.stream(new SWCDataServiceHelper("hcdm_adjfileinfo").queryOriginalArray("*", filter.toArray()))
                        .map(row -> new HashMap<>(row.getValues())).collect(Collectors.toList()));
    }
}
