/*
 * Turns each VPS rate callback into a RateInfo and hands it to every listener of its VpsCheckRate;
 * balance callbacks are ignored.
 */
package co.dortarel.sip1.account.checkrate;

import com.jalvatra.sip.VpsListener;
import com.jalvatra.sip.VpsRate;

final class RateForwarder implements VpsListener {

    final VpsCheckRate owner;

    RateForwarder(VpsCheckRate owner) {
        this.owner = owner;
    }

    @Override
    public final void onBalance(String balance) {
        // NOP
    }

    @Override
    public final void onRate(VpsRate vpsRate) {
        // One RateInfo instance is shared by all listeners.
        RateInfo rate = new RateInfo(vpsRate.name, vpsRate.value, vpsRate.unit);

        for (Object listener : owner.listeners) {
            ((RateListener) listener).onRate(rate);
        }
    }

}
