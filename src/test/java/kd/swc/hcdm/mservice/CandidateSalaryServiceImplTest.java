/*
 * Checks that the candidate salary query answers only the requested offer lines, each with its
 * currency text formatted by the current user's number format and then encrypted. setUp saves one
 * offer with three lines and a format row for user 9. query sets the current user and asks for
 * items 41 and 42. It then decrypts each line's currency field with AES/ECB/PKCS5Padding, keyed by
 * the UTF-8 bytes of the service's AESKEY, so the tests compare plain text.
 */
package kd.swc.hcdm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.swc.hcdm.mservice.api.ICandidateSalaryService;

class CandidateSalaryServiceImplTest {
    private final ICandidateSalaryService service = new CandidateSalaryServiceImpl();

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
        // The currency's name, number and sign all appear in the answer text. Its amtprecision of
        // 2 sets the rounding, so 12345.678 shows as 12 345,68 for user 9.
        DynamicObject currency = new DynamicObject(EntityMetadataCache.getDataEntityType("bd_currency"), 1L);
        currency.set("name", "Renminbi");
        currency.set("number", "CNY");
        currency.set("sign", "¥");
        currency.set("amtprecision", 2);
        DynamicObject offer = new DynamicObject(EntityMetadataCache.getDataEntityType("hcdm_decadjtemp_offer"));
        offer.set("bussinessid", 300L);
        // Item 43 is saved but never asked for, so the answers hold lines for items 41 and 42
        // only.
        Object[][] lines = {{41L, "12345.678"}, {42L, "500"}, {43L, "7"}};
        for (Object[] line : lines) {
            DynamicObject entry = new DynamicObject(EntityMetadataCache.getDataEntityType("offerentry"));
            entry.set("offerstandarditem", new DynamicObject(EntityMetadataCache.getDataEntityType("hcdm_standarditem"), line[0]));
            entry.set("offercurrency", currency);
            entry.set("offeramount", new BigDecimal((String) line[1]));
            offer.getDynamicObjectCollection("offerentry").add(entry);
        }
        DynamicObject format = new DynamicObject(EntityMetadataCache.getDataEntityType("inte_userformat"));
        format.set("user", 9L);
        // User 9's format groups digits with a space and uses a comma as the decimal point.
        format.set("groupseparator", " ");
        format.set("decimalpoint", ",");
        SaveServiceHelper.save(new DynamicObject[]{offer, format});
    }

    private Map<Long, String> query(long userId, long offerId) throws Exception {
        // The current user decides which format row applies, so each query sets it first.
        RequestContext.get().setCurrUserId(userId);
        Map<String, Object> result = service.queryCandidateSalaryByOfferId(offerId, Arrays.asList(41L, 42L));
        assertEquals(true, result.get("success"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // If the service used any other key, mode or padding, decryption fails with an exception.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CandidateSalaryServiceImpl.AESKEY.getBytes(StandardCharsets.UTF_8), "AES"));
        Map<Long, String> lines = new TreeMap<>();
        for (Map<String, Object> line : (List<Map<String, Object>>) result.get("data")) {
            // Each currency value is Base64 text, decoded before decrypting. doFinal leaves the
            // cipher ready for the next line, so one init serves all lines.
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode((String) line.get("currency")));
            // Keyed by item id, so the comparison does not depend on the order of the data lines.
            lines.put((Long) line.get("salarystditemoffid"), new String(plain, StandardCharsets.UTF_8));
        }
        return lines;
    }

    @Test
    void answersTheAskedLinesEncryptedInTheUsersCurrencyFormat() throws Exception {
        Map<Long, String> expected = new TreeMap<>();
        // Trace: 12345.678 rounds to 12345.68, thousands are split by a space and the decimal
        // point becomes a comma, all after name, number and sign; 500 is padded to 500,00.
        expected.put(41L, "Renminbi CNY ¥12 345,68");
        expected.put(42L, "Renminbi CNY ¥500,00");
        assertEquals(expected, query(9L, 300L));
    }

    @Test
    void aUserWithoutFormatGetsTheYuanFallbackAndAnUnknownOfferNoLines() throws Exception {
        // User 10 has no format row, so the expected text falls back to comma grouping and a
        // decimal point.
        assertEquals("Renminbi CNY ¥12,345.68", query(10L, 300L).get(41L));
        // Offer 301 was never saved; the query still succeeds, with no lines.
        assertEquals(Collections.emptyMap(), query(9L, 301L));
    }
}
