/*
 * Stand-in for the host platform's format factory: the currency format is a java.text.DecimalFormat
 * built from the user's CurrencyFormatObject (symbol, grouping and decimal separators, minimum
 * fraction digits).
 */
package kd.bos.entity.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatFactory {
    public static IFormat get(FormatTypes type) {
        return formatObject -> {
            CurrencyFormatObject currency = formatObject.getCurrencyFormat();
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
            symbols.setGroupingSeparator(currency.getGroupingSeparator());
            symbols.setDecimalSeparator(currency.getDecimalSeparator());
            DecimalFormat format = new DecimalFormat("#,##0", symbols);
            format.setPositivePrefix(currency.getCurrencySymbols() == null ? "" : currency.getCurrencySymbols());
            format.setMinimumFractionDigits(currency.getMinimumFractionDigits());
            format.setMaximumFractionDigits(Math.max(currency.getMinimumFractionDigits(), 0));
            return format;
        };
    }
}
