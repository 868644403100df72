/*
 * Call action that stores a new video media state on a PjsipCall and logs it by name.
 * PjsipCall.isVideoActive reads this value back.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallAction;

final class VideoMediaStateHandler implements SipCallAction {
	final SipCallsManager manager;
	private int videoMediaState;
	
	public VideoMediaStateHandler(SipCallsManager owner, int value) {
		manager = owner;
		videoMediaState = value;
	}

	@Override
	public void run(SipCall call) {
		((PjsipCall) call).setVideoMediaState(videoMediaState);
		// The name is used only for the log. Values outside 0 to 4 leave it empty, but the state
		// is still stored.
		String name = "";
		switch (videoMediaState) {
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
		AppLog.verbose(String.format("SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)", call, name));
	}
}
