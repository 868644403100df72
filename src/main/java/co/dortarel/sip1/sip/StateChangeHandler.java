/*
 * Call action that applies one raw call state update to a PjsipCall. It logs first, so the call's
 * description still shows the old state, then translates the state and stores the status code as
 * the call's error code.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallAction;

final class StateChangeHandler implements SipCallAction {
	
	final SipCallsManager manager;
	private int pjsipState;
	private int status;
	private String info;
	
	public StateChangeHandler(SipCallsManager owner, int pjsipState, int status, String info) {
		manager = owner;
		this.pjsipState = pjsipState;
		this.status = status;
		this.info = info;
	}

	@Override
	public void run(SipCall call) {
		AppLog.verbose(String.format("SipCallsManager: handleStateChange call:%s pjsipState=%s status:%d info:%s", call, PjsipCall.stateName(pjsipState), status, info));
		((PjsipCall) call).setCallState(pjsipState);
		((PjsipCall) call).setStatusCode(status);
	}
}
