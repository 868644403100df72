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
    public final void onRate(VpsRate rateInfo) {
        RateInfo rateByValue = new RateInfo(rateInfo.name, rateInfo.value, rateInfo.unit);

        for (Object listener : owner.listeners) {
            ((RateListener) listener).onRate(rateByValue);
        }
    }

}
