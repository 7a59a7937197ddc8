/*
 * Stand-in for the HR base platform's matcher of existing business objects in coordination.
 */
package kd.hr.hbp.business.coordination.api.ext;

public interface CoordBizOldMatcher {
}
