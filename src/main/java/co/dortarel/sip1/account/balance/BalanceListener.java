/*
 * Callback receiving the formatted balance each time the VPS service reports one.
 */
package co.dortarel.sip1.account.balance;

public interface BalanceListener {

    void onBalanceChanged(String balance);

}
