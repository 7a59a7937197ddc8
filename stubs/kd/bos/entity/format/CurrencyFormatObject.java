/*
 * Stand-in for the host platform's currency format: the user's separators, and the currency's
 * number, symbol and minimum fraction digits that the caller sets.
 */
package kd.bos.entity.format;

public class CurrencyFormatObject {
    private final char groupingSeparator;
    private final char decimalSeparator;
    private String currencyNumber;
    private String currencySymbols;
    private int minimumFractionDigits;

    public CurrencyFormatObject(char groupingSeparator, char decimalSeparator) {
        this.groupingSeparator = groupingSeparator;
        this.decimalSeparator = decimalSeparator;
    }

    public char getGroupingSeparator() {
        return groupingSeparator;
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    public void setCurrencyNumber(String currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public String getCurrencySymbols() {
        return currencySymbols;
    }

    public void setCurrencySymbols(String currencySymbols) {
        this.currencySymbols = currencySymbols;
    }

    public int getMinimumFractionDigits() {
        return minimumFractionDigits;
    }

    public void setMinimumFractionDigits(int minimumFractionDigits) {
        this.minimumFractionDigits = minimumFractionDigits;
    }
}
