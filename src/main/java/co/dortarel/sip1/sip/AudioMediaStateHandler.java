/*
 * Call action that stores a new audio media state on a PjsipCall and logs it. AudioStateReceiver
 * builds one per broadcast and passes it, with the call id, to SipCallsManager.runOnCall.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallAction;

final class AudioMediaStateHandler implements SipCallAction {
	final SipCallsManager manager;
	private int audioMediaState;
	
	public AudioMediaStateHandler(SipCallsManager owner, int value) {
		manager = owner;
		audioMediaState = value;
	}

	@Override
	public void run(SipCall call) {
		((PjsipCall) call).setAudioMediaState(audioMediaState);
		String name = "";
		// The name is used only for the log. Values outside 0 to 4 leave it empty, but the state
		// has already been stored above.
		switch (audioMediaState) {
		case 0:
			name = "NONE";
			break;
		case 1:
			name = "ACTIVE";
			break;
		case 2:
			name = "LOCAL_HOLD";
			break;
		case 3:
			name = "REMOTE_HOLD";
			break;
		case 4:
			name = "ERROR";
			break;
		}
		AppLog.verbose(String.format("SipCallsManager: handleAudioMediaStateChange call:%s (Audio = %s)", new Object[] { call, name }));
	}
}
