/*
 * Callback receiving each rate result reported for a requested number.
 */
package co.dortarel.sip1.account.checkrate;

public interface RateListener {

    void onRate(RateInfo rate);

}
