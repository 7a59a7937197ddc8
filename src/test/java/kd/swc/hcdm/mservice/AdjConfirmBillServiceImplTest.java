/*
 * Checks that the confirm-bill call clears one login password error count per person. Each test
 * starts from four saved bills and four cached counts. Each key is the LOGIN_PASSWORD_ERROR prefix
 * followed by the bill's password type and id, so an empty type gives a key with only the id.
 * setUp rewrites every key before each test, so a count removed by one test does not carry over to
 * the next.
 */
package kd.swc.hcdm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.swc.hcdm.mservice.api.IAdjConfirmBillService;
import kd.swc.hsbp.common.cache.ISWCAppCache;
import kd.swc.hsbp.common.cache.SWCAppCache;

class AdjConfirmBillServiceImplTest {
    private final IAdjConfirmBillService service = new AdjConfirmBillServiceImpl();
    private final ISWCAppCache cache = SWCAppCache.get("LOGIN_PASSWORD_ERROR");

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
        saveBill(11L, 7L, new Date(1000L), "phone");
        // Bill 12 was sent at 5000 ms, after bill 11 at 1000 ms, so it is employee 7's most recent
        // bill.
        saveBill(12L, 7L, new Date(5000L), "mail");
        saveBill(13L, 8L, new Date(9000L), "phone");
        // Employee 9's bill has an empty password type, so its key is the prefix followed by only
        // the id 14.
        saveBill(14L, 9L, new Date(9000L), "");
        // Distinct counts 1 to 4 let each assertion tell which key kept its own value.
        cache.put("LOGIN_PASSWORD_ERRORphone11", 1);
        cache.put("LOGIN_PASSWORD_ERRORmail12", 2);
        cache.put("LOGIN_PASSWORD_ERRORphone13", 3);
        cache.put("LOGIN_PASSWORD_ERROR14", 4);
    }

    private static void saveBill(long id, long employeeId, Date lastSendTime, String passwordType) {
        DynamicObject bill = new DynamicObject(EntityMetadataCache.getDataEntityType("hcdm_decadjconfirm"), id);
        bill.set("employee", employeeId);
        bill.set("lastsendtime", lastSendTime);
        bill.set("passwordtype", passwordType);
        SaveServiceHelper.save(new DynamicObject[]{bill});
    }

    /**
     * Reads all four keys into one map. A removed key reads as null, so comparing two such maps
     * also checks which keys are present.
     */
    private Map<String, Integer> cached() {
        Map<String, Integer> values = new HashMap<>();
        for (String key : new String[]{"LOGIN_PASSWORD_ERRORphone11", "LOGIN_PASSWORD_ERRORmail12", "LOGIN_PASSWORD_ERRORphone13", "LOGIN_PASSWORD_ERROR14"}) {
            values.put(key, cache.get(key, Integer.class));
        }
        return values;
    }

    @Test
    void clearsOnlyTheMostRecentlySentBillOfThePerson() {
        // The id arrives as the String "7" though the bills store 7L. Only mail12, the key of
        // employee 7's later bill, should go; his earlier bill and the other persons' keys keep
        // their counts.
        service.salarySplitResetPWDClearAdjConfirmCache(Collections.singletonMap("hrPersonId", "7"));

        Map<String, Integer> values = cached();
        assertEquals(null, values.get("LOGIN_PASSWORD_ERRORmail12"));
        assertEquals(1, values.get("LOGIN_PASSWORD_ERRORphone11"));
        assertEquals(3, values.get("LOGIN_PASSWORD_ERRORphone13"));
        assertEquals(4, values.get("LOGIN_PASSWORD_ERROR14"));
    }

    @Test
    void mistakesLeaveTheCacheAsItWas() {
        Map<String, Integer> before = cached();
        // A null map, an empty map, the unknown person 99, and person 9 (whose only bill has an
        // empty password type) must each leave every count untouched.
        service.salarySplitResetPWDClearAdjConfirmCache(null);
        service.salarySplitResetPWDClearAdjConfirmCache(new HashMap<>());
        service.salarySplitResetPWDClearAdjConfirmCache(Collections.singletonMap("hrPersonId", 99L));
        service.salarySplitResetPWDClearAdjConfirmCache(Collections.singletonMap("hrPersonId", 9L));
        assertEquals(before, cached());
    }
}
