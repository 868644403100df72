/*
 * Wraps a CallbackActivity reference as a GateTarget; the shown class declares no methods.
 */
package co.dortarel.sip1.dialer;

import co.dortarel.sip1.account.gate.GateTarget;

final class CallbackStateListener implements GateTarget {
    final CallbackActivity activity;

    CallbackStateListener(CallbackActivity activity) {
        this.activity = activity;
    }
}
