/*
 * Names the events on which VpsBalance.refresh may be called; only ON_FINISH_CALL sends a request.
 */
package co.dortarel.sip1.account.balance;

public enum BalanceRefreshTrigger {ON_REGISTRATION, ON_FINISH_CALL}
