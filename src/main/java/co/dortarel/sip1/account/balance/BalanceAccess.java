/*
 * Contract for reading the last known balance text, subscribing to balance changes and asking for
 * a refresh.
 */
package co.dortarel.sip1.account.balance;

public interface BalanceAccess {

    String getBalanceText();

    void addListener(BalanceListener balanceListener);

    void refresh(BalanceRefreshTrigger trigger);

    void removeListener(BalanceListener balanceListener);

}
