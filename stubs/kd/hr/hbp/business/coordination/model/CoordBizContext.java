/*
 * Stand-in for the HR base platform's coordination context of one verification bill.
 */
package kd.hr.hbp.business.coordination.model;

public class CoordBizContext {
}
