/*
 * Receives call state broadcasts, logs the raw call id, state, status code and info text, and
 * queues a StateChangeHandler for that call id through SipCallsManager.runOnCall.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CallStateReceiver extends BroadcastReceiver {
	final SipCallsManager manager;
	
	CallStateReceiver(SipCallsManager owner) {
		manager = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int callState = intent.getExtras().getInt("EXTRA_CALLSTATE");
		int status = intent.getExtras().getInt("EXTRA_STATUS");
		String info = intent.getExtras().getString("EXTRA_STATUS_INFO");
		AppLog.verbose("SipCallsManager: CallstateReceiver: id=" + callId + " state=" + callState + " status=" + status + " " + info);
		
		// The values pass on unchanged. StateChangeHandler translates the state and stores the
		// status code on the call.
		manager.runOnCall(callId, new StateChangeHandler(manager, callState, status, info));
	}	
}
