package co.dortarel.sip1.sip;

import com.jalvatra.util.Log2;
import com.jalvatra.sip.as;
import com.jalvatra.sip.x;

final class VideoMediaStateHandler implements x {
	final SipCallsManager manager;
	private int videoMediaState;
	
	public VideoMediaStateHandler(SipCallsManager owner, int value) {
		manager = owner;
		videoMediaState = value;
	}

	@Override
	public void a(as call) {
		((PjsipCall) call).d(videoMediaState);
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
		Log2.verbose(String.format("SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)", call, name));
	}
}
