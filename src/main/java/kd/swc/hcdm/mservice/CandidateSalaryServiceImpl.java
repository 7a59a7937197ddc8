/*
 * Answers the recruiting side's queries for candidate salary information.
 * queryCandidateSalaryByOfferId loads the offer salary template for an offer, filtered by the
 * requested standard item ids. For each template entry it returns the item id plus an
 * AES-encrypted text of the currency name, currency number and formatted amount. formatAmount
 * formats with the current user's currency format and falls back to a grouped two-decimal pattern
 * built by decimalFormat. Generation of full candidate salary applications is delegated to
 * OnBrdInfoPushToCandSetSalApplService.
 */
package kd.swc.hcdm.mservice;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.entity.format.CurrencyFormatObject;
import kd.bos.entity.format.FormatFactory;
import kd.bos.entity.format.FormatObject;
import kd.bos.entity.format.FormatTypes;
import kd.bos.entity.format.IFormat;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.swc.hcdm.business.domain.canddecapprbill.OnBrdInfoPushToCandSetSalApplService;
import kd.swc.hcdm.common.constants.DecAdjTempConstants;
import kd.swc.hcdm.mservice.api.ICandidateSalaryService;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.util.SWCObjectUtils;

/**
 * 实现招聘系统查询候选人定薪信息的接口。
 */
public class CandidateSalaryServiceImpl implements ICandidateSalaryService, DecAdjTempConstants {

    private static final Log logger = LogFactory.getLog(CandidateSalaryServiceImpl.class);

    public static final String SQL_HOLDER = "?";

    /**
     * SUCCESS, MESSAGE and DATA are the keys of the result map built by
     * queryCandidateSalaryByOfferId.
     */
    public static final String SUCCESS = "success";

    public static final String MESSAGE = "message";

    public static final String DATA = "data";
    /**
     * This key is passed to the AES encrypter with a 128-bit key size, so the receiver of the
     * currency text needs the same key to read it.
     */
    public static final String AESKEY = "<aes-key-16byte>";
    /**
     * Separates currency name, currency number and formatted amount in the encrypted text.
     */
    public static final char SPACE = ' ';

    @Override
    @Deprecated
    public Map<String, Object> queryCandidateSalaryByOffer(String offerCode, List<Long> list) {
        Map<String, Object> resultMap = new HashMap<>(3);
        return resultMap;
    }

    /**
     * 按当前用户的币别格式格式化金额，无法取得格式时按人民币两位小数格式化
     */
    private String formatAmount(BigDecimal amount, DynamicObject currency) {
        // A null amount yields an empty string, not a formatted zero.
        if(amount == null) {
            return "";
        }
        IFormat format = FormatFactory.get(FormatTypes.Currency);
        // The user format is looked up through RequestContext, so this needs a request context
        // with a current user.
        FormatObject userFormat = InteServiceHelper.getUserFormat(RequestContext.get().getCurrUserId());
        if(format == null || currency == null || userFormat == null || userFormat.getCurrencyFormat() == null) {
            // If any formatting input is missing, the amount gets the yuan sign and the
            // decimalFormat(2) pattern, and the passed currency is ignored, e.g. 12345.5 becomes
            // ¥12,345.50.
            return "¥" + new DecimalFormat(decimalFormat(2)).format(amount);
        }
        // The user's currency format is given this currency's number, symbol and precision, so the
        // output follows the user's grouping settings but the bill's currency.
        CurrencyFormatObject currencyFormat = userFormat.getCurrencyFormat();
        currencyFormat.setCurrencyNumber(currency.getString("number"));
        currencyFormat.setCurrencySymbols(currency.getString("sign"));
        currencyFormat.setMinimumFractionDigits(currency.getInt("amtprecision"));
        return format.getFormat(userFormat).format(amount);
    }

    /**
     * Builds a DecimalFormat pattern with comma grouping and exactly amtprecision fixed decimals,
     * e.g. 3 gives ###,###,###.000; zero or a negative value gives the integer-only pattern.
     */
    private String decimalFormat(int amtprecision) {
        String userNumGroupFormat = "###,###,###";
        if(amtprecision <= 0) return userNumGroupFormat;
        StringBuilder sb = new StringBuilder();
        sb.append(userNumGroupFormat).append(".");
        for(int i = 0; i < amtprecision; i++) {
            sb.append('0');
        }
        return sb.toString();
    }

    @Override
    @Deprecated
    public Map<String, Object> addCandidateSalary(List<Map<String, Object>> list) {
        Map<String, Object> resultMap = new HashMap<>(3);
        return resultMap;
    }

    @Override
    public Map<Long, DynamicObject> generateFullCandSetSalAppl(Map<Long, DynamicObject> originDynamicObjectMap) {
        // Passes the input map, keyed by Long, straight to the onboarding push service and returns
        // its map of generated applications.
        return OnBrdInfoPushToCandSetSalApplService.generateFullCandSetSalAppl(originDynamicObjectMap);
    }

    @Override
    public Map<String, Object> queryCandidateSalaryByOfferId(Long offerId, List<Long> salaryStdItemOfferIds) {
        Map<String, Object> resultMap = new HashMap<>(3);
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            SWCDataServiceHelper service = new SWCDataServiceHelper("hcdm_decadjtemp_offer");
            QFilter qFilter = new QFilter("bussinessid", "=", offerId);
            qFilter.and(new QFilter("offerentry.offerstandarditem.id", "in", salaryStdItemOfferIds));
            String selProps = "id, offerentry.offercurrency, offerentry.offercurrency.number, offerentry, offerentry.offerstandarditem, offerentry.offerstandarditem.id, offerentry.offeramount";
            // A single template is read; if none matches, the result still reports success, with
            // an empty data list.
            DynamicObject offerTempDy = service.queryOne(selProps, new QFilter[]{qFilter});
            if (!SWCObjectUtils.isEmpty(offerTempDy)) {
                DynamicObjectCollection entryEntityOffer = offerTempDy.getDynamicObjectCollection("offerentry");
                entryEntityOffer.forEach(object -> {
                    StringBuilder sb = new StringBuilder();
                    Map<String, Object> map = new HashMap<>();
                    // Each entry yields one map; an entry without a currency still gets one, with
                    // the encryption of an empty string as its currency text.
                    map.put("salarystditemoffid", object.getLong("offerstandarditem.id"));
                    DynamicObject currency = object.getDynamicObject("offercurrency");
                    if (!SWCObjectUtils.isEmpty(currency)) {
                        BigDecimal amount = object.getBigDecimal("offeramount");
                        int amtprecision = currency.getInt("amtprecision");
                        // Rounds to the currency's precision with half-down, e.g. 2.345 at
                        // precision 2 becomes 2.34 and 2.346 becomes 2.35, before the amount is
                        // formatted.
                        amount = amount.setScale(amtprecision, BigDecimal.ROUND_HALF_DOWN);
                        sb.append(currency.get("name")).append(SPACE).append(currency.get("number")).append(SPACE);
                        sb.append(formatAmount(amount, currency));
                    }
                    // The whole text is encrypted, so callers receive ciphertext rather than plain
                    // amounts.
                    map.put("currency", EncrypterFactory.getAesEncrypter().encrypt(sb.toString(), AESKEY, 128));
                    result.add(map);
                });
            }
            resultMap.put(SUCCESS, true);
            resultMap.put(DATA, result);
            return resultMap;
        } catch (Exception ex) {
            resultMap.put(SUCCESS, false);
            resultMap.put(MESSAGE, ex.getMessage());
            // Any failure, including one during encryption, reaches the caller as a KDBizException
            // that wraps the cause and carries a localized query-failed message; no result map is
            // returned in that case.
            throw new KDBizException(ex, new ErrorCode("", ResManager.loadKDString("查询录用定薪信息失败。", "CandidateSalaryServiceImpl_1",
                    "swc-hcdm-mservice", new Object[0])), new Object[0]);
        }
    }

    @Override
    @Deprecated
    public Map<String, Object> checkPermissionOfCandidateSalaryByOfferId(Long offerId) {
        Map<String, Object> resultMap = new HashMap<>(3);
        return resultMap;
    }

    @Override
    @Deprecated
    public Map<String, Object> saveCandidateSalary(Map<String, Object> data) {
        Map<String, Object> resultMap = new HashMap<>(3);
        return resultMap;
    }

}
