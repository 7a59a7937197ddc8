/*
 * Stand-in for the salary application's constants of the decision and adjustment temp forms. The
 * classes of this project implement it but read no constant from it, so it holds none here.
 */
package kd.swc.hcdm.common.constants;

public interface DecAdjTempConstants {
}
