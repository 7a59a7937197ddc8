/*
 * Stand-in for the salary base platform's licence (certificate) service. No licence server is here,
 * so it always refuses: every call throws KDBizException.
 */
package kd.swc.hsbp.business.servicehelper;

import kd.bos.exception.KDBizException;

public class SWCCertCommonHelper {
    public static void updateCertDetail(String groupId) {
        throw new KDBizException("The licence service refused to update the certificate detail of group " + groupId + ".");
    }
}
