/*
 * Stand-in for the host platform's format kinds; only the currency format is used here.
 */
package kd.bos.entity.format;

public enum FormatTypes {
    Currency
}
