/*
 * Declares the account services the app reaches through one object: balance, rate lookup, gate and
 * activation handling, each behind its own interface.
 */
package co.dortarel.sip1.account;

import co.dortarel.sip1.account.balance.BalanceAccess;
import co.dortarel.sip1.account.gate.Gate;
import co.dortarel.sip1.account.checkrate.CheckRateAccess;
import co.dortarel.sip1.activation.ActivationHandler;

public interface AccountComponents {

    BalanceAccess getBalance();

    CheckRateAccess getCheckRate();

    Gate getGate();

    ActivationHandler getActivation();

}
