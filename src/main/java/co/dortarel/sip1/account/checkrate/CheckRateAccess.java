/*
 * Contract for looking up the call rate of a number and receiving the results through listeners.
 */
package co.dortarel.sip1.account.checkrate;

public interface CheckRateAccess {

    void addListener(RateListener rateListener);

    void requestRate(String numberToCheck);

    void removeListener(RateListener rateListener);

}
