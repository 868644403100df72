/*
 * Tracks the account balance through a VpsService: the first added listener registers a
 * BalanceForwarder with the service, and removing the last listener unregisters it. Incoming
 * balances flow from the forwarder into balanceText and out to the listeners; refresh asks the
 * service for a new balance after a call ends.
 */
package co.dortarel.sip1.account.balance;

import com.jalvatra.sip.VpsException;
import com.jalvatra.sip.VpsListener;
import com.jalvatra.sip.VpsService;
import com.jalvatra.util.AppLog;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArraySet;

public final class VpsBalance implements BalanceAccess {

    private VpsListener vpsListener = new BalanceForwarder(this);

    private VpsService vps;

    String balanceText;

    /**
     * Read directly by BalanceForwarder; the copy-on-write set lets the forwarder iterate while
     * listeners are added or removed.
     */
    CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    /**
     * Records whether vpsListener is registered with the service, so it is added once however many
     * listeners join.
     */
    private boolean subscribed = false;

    public VpsBalance(final VpsService vps) {
        AppLog.info("VPSBalance: <init>");
        this.vps = vps;
    }

    @Override
    public final void addListener(BalanceListener balanceListener) {
        if (balanceListener == null) {
            return;
        }

        listeners.add(balanceListener);

        // With a null service, listeners are still stored, but no balance will ever reach them.
        if (vps != null && !subscribed) {
            vps.addListener(vpsListener);
            subscribed = true;
        }
    }

    @Override
    public final void removeListener(BalanceListener balanceListener) {
        if (balanceListener == null) {
            return;
        }

        listeners.remove(balanceListener);

        if (vps != null && subscribed && listeners.size() == 0) {
            vps.removeListener(vpsListener);
            subscribed = false;
        }
    }

    @Override
    public final void refresh(BalanceRefreshTrigger trigger) {
        switch (trigger) {
            case ON_FINISH_CALL:
                AppLog.info("VPSBalance check(): ask VPS for balance after call end");

                try {
                    // This only asks the service; listeners are updated when the service later
                    // calls onBalance on the forwarder.
                    vps.requestBalance();
                } catch (VpsException e) {
                    e.printStackTrace();
                }

                break;

            case ON_REGISTRATION:
                break;

            default:
                break;
        }
    }

    @Override
    public final String getBalanceText() {
        return balanceText;
    }

    static final DecimalFormat format = new DecimalFormat("0.00");

}
