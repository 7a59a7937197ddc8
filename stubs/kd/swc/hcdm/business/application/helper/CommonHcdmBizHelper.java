/*
 * Stand-in for the salary application's common helper. getInteractionConfirmResult answers the
 * interactions to treat as confirmed, as JSON {number: true}: one per row of hcdm_interactionconfirm
 * (field "number").
 */
package kd.swc.hcdm.business.application.helper;

import java.util.Arrays;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class CommonHcdmBizHelper {
    public static String getInteractionConfirmResult() {
        ObjectNode result = new ObjectMapper().createObjectNode();
        Arrays.stream(new SWCDataServiceHelper("hcdm_interactionconfirm").queryOriginalArray("number", null))
                .forEach(row -> result.put(row.getString("number"), true));
        return result.toString();
    }
}
