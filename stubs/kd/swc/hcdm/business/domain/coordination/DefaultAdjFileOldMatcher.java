/*
 * Stand-in for the salary application's default matcher of existing adjustment files.
 */
package kd.swc.hcdm.business.domain.coordination;

import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;

public class DefaultAdjFileOldMatcher implements CoordBizOldMatcher {
}
