/*
 * Immutable rate result holding the name, value and unit as the VPS service reported them.
 */
package co.dortarel.sip1.account.checkrate;

public final class RateInfo {

    public final String rateName;
    public final String rateUnit;
    public final String rateValue;

    RateInfo(String name, String value, String unit) {
        this.rateName = name;
        this.rateValue = value;
        this.rateUnit = unit;
    }

}
