/*
 * Provides the single shared AccountComponents instance, built lazily on the first request. The
 * constructor wires the balance and rate lookups to the SIP manager's VPS service and installs a
 * no-op activation handler, so getActivation reports every account as activated. The getters only
 * return the fields set at construction.
 */
package co.dortarel.sip1.account;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.account.balance.BalanceAccess;
import co.dortarel.sip1.account.balance.VpsBalance;
import co.dortarel.sip1.account.gate.Gate;
import co.dortarel.sip1.account.checkrate.CheckRateAccess;
import co.dortarel.sip1.account.checkrate.VpsCheckRate;
import co.dortarel.sip1.account.target.ActivationTarget;
import co.dortarel.sip1.account.target.DefaultActivationTarget;
import co.dortarel.sip1.account.settingsaccess.DefaultSettingsHolder;
import co.dortarel.sip1.account.settingsaccess.SettingsHolder;
import co.dortarel.sip1.activation.ActivationHandler;
import co.dortarel.sip1.activation.NoOpActivationHandler;

public class AccountHub implements AccountComponents {

    private static AccountComponents instance = null;

    /**
     * Creation is guarded by the class lock, so concurrent first calls build one hub; later calls
     * return the same object.
     */
    public static AccountComponents getInstance() {
        synchronized (AccountHub.class) {
            if (instance == null) {
                instance = new AccountHub();
            }
        }

        return instance;
    }

    private BalanceAccess balance;
    private CheckRateAccess checkRate;
    private Gate gate = null;
    private ActivationHandler activation;
    private SettingsHolder operatorPlaceholder;
    private ActivationTarget targetHolder;

    /**
     * Both VPS-backed services receive the service available at construction time, so
     * VippieApplication's SIP manager must already exist when getInstance is first called.
     */
    private AccountHub() {
        balance = new VpsBalance(VippieApplication.getSipManager().getVpsService());
        checkRate = new VpsCheckRate(VippieApplication.getSipManager().getVpsService());
        activation = new NoOpActivationHandler();
        operatorPlaceholder = new DefaultSettingsHolder();
        targetHolder = new DefaultActivationTarget();
    }

    @Override
    public final BalanceAccess getBalance() {
        return balance;
    }

    @Override
    public final CheckRateAccess getCheckRate() {
        return checkRate;
    }

    @Override
    public final Gate getGate() {
        return gate;
    }

    @Override
    public final ActivationHandler getActivation() {
        return activation;
    }

}
