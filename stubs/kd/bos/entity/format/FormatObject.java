/*
 * Stand-in for the host platform's user format: here only its currency format.
 */
package kd.bos.entity.format;

public class FormatObject {
    private final CurrencyFormatObject currencyFormat;

    public FormatObject(CurrencyFormatObject currencyFormat) {
        this.currencyFormat = currencyFormat;
    }

    public CurrencyFormatObject getCurrencyFormat() {
        return currencyFormat;
    }
}
