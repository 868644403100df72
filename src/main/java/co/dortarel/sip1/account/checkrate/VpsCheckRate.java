/*
 * Forwards rate lookups to a VpsService and fans the answers out to listeners through a
 * RateForwarder that reads the listeners set. The forwarder is registered with the service
 * whenever a listener is added and unregistered once the set becomes empty.
 */
package co.dortarel.sip1.account.checkrate;

import com.jalvatra.sip.VpsListener;
import com.jalvatra.sip.VpsService;
import com.jalvatra.util.AppLog;

import java.util.concurrent.CopyOnWriteArraySet;

public final class VpsCheckRate implements CheckRateAccess {

    private VpsService vps;

    private VpsListener listener = new RateForwarder(this);

    CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public VpsCheckRate(VpsService vps) {
        AppLog.info("VPSCheckRate: <init>");
        this.vps = vps;
    }

    @Override
    public final synchronized void addListener(RateListener rateListener) {
        if (rateListener == null) {
            return;
        }

        listeners.add(rateListener);

        if (vps != null) {
            vps.addListener(listener);
        }
    }

    @Override
    public final synchronized void removeListener(RateListener rateListener) {
        if (rateListener == null) {
            return;
        }

        listeners.remove(rateListener);

        if (vps != null && listeners.size() == 0) {
            vps.removeListener(listener);
        }
    }

    /**
     * Any exception from the service, including one raised when no service is set, is logged and
     * swallowed, so callers get no failure signal.
     */
    @Override
    public final void requestRate(String numberToCheck) {
        try {
            vps.requestRate(numberToCheck);
        } catch (Exception e) {
            AppLog.info(e);
        }
    }

}
