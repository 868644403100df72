/*
 * Call action that passes a remote video offer to the PjsipCall's onRemoteVideoOffer and logs the
 * call. It keeps its manager but does not use it.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallAction;

final class RemoteVideoOfferHandler implements SipCallAction {
	
	final SipCallsManager manager;
	
	RemoteVideoOfferHandler(SipCallsManager owner) {
		manager = owner;
	}

	@Override
	public void run(SipCall call) {
		((PjsipCall) call).onRemoteVideoOffer();
		AppLog.verbose(String.format("SipCallsManager: handleRemoteVideoOffer call:%s", call));
	}
}
