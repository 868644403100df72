/*
 * App-wide SIP manager listener that keeps VippieApplication's state in step with the SIP stack.
 * On ready it turns on the calls-manager state holder and registers if asked to. On open it opens
 * the connection when it is not connected. Registration results drive a retry schedule through
 * message 1 on mainHandler.
 */
package co.dortarel.sip1;

import co.dortarel.sip1.activation.ActivationTrigger;
import co.dortarel.sip1.util.AppUtils;

import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipListener;
import com.jalvatra.sip.SipManager;
import com.jalvatra.util.AppLog;

/* package */
final class SipManagerListener implements SipListener {
	/* package */
	SipManagerListener() {}

	@Override
	public final void onReady() {
		AppLog.debug("VippieApplication sipManager ready");
		// A refresh failure is only logged, so the register-on-ready check below still runs.
		try {
			VippieApplication.sipCallsManagerStateHolder.setListening(true);
			VippieApplication.sipCallsManagerStateHolder.refresh();
		} catch (SipException e) {
			AppLog.warn("VippieApplication sipCallsManagerStateHolder refresh error: " + e);
		}

		if (VippieApplication.isRegisterOnReady()) {
			AppLog.debug("VippieApplication handleSipManagerRegister");
			VippieApplication.handleSipManagerRegister();
		}
	}

	@Override
	public final void onClose() {
		AppLog.warn("SipManager.onClose");
		VippieApplication.sipCallsManagerStateHolder.setListening(false);
	}

	@Override
	public final void onOpen(SipManager manager) {
		AppLog.info("SipManager.onOpen");

		if (!manager.isConnected()) manager.getConnection().open();
	}

	@Override
	public final void onRegistrationStarted() {
		AppLog.verbose("SipManager.onRegistrationStarted()");
		AppUtils.updateStatus(VippieApplication.getAppContext());
	}

	@Override
	public final void onRegistrationResult(int statusCode, int extStatusCode, String extStatusText) {
		switch (statusCode) {
			case 200: {
				VippieApplication.resetInvalidRegAttempts();
				// Removing pending message 1 cancels any queued retry once registration succeeds.
				VippieApplication.mainHandler.removeMessages(1);
				VippieApplication.onRegistered();
				// Each successful registration also triggers an ON_SIP_REGISTRATION activation.
				VippieApplication.getAccountComponents().getActivation().activate(ActivationTrigger.ON_SIP_REGISTRATION);
				break;
			}
			case 403: {
				AppLog.debug("VippieApplication Incorrect username/password");
				break;
			}
			default: {
				// Status 0 schedules nothing and leaves pending retries in place.
				if (statusCode != 0) {
					boolean internet = VippieApplication.isInternetAvailable();
					AppLog.debug(String.format("AutoReregister enabled: %b internet: %b invalidRegAttempts: %d", new Object [] {Boolean.valueOf(VippieApplication.autoReregister), Boolean.valueOf(internet), Integer.valueOf(VippieApplication.invalidRegAttempts)}));

					if (VippieApplication.autoReregister && internet) {
						VippieApplication.invalidRegAttempts++;

						// The first 5 failures retry after 5 s, later ones after 30 s. For
						// example, the 6th failure raises invalidRegAttempts to 6, which is over
						// 5, so the delay is 30000 ms.
						int delay = 30000;
						if (VippieApplication.invalidRegAttempts <= 5)
							delay = 5000;
						AppLog.debug("Next registration attempt after: " + delay);

						VippieApplication.mainHandler.sendEmptyMessageDelayed(1, delay);
					} else {
						// Without auto re-register or internet, any queued retry is dropped.
						VippieApplication.mainHandler.removeMessages(1);
					}
				}
			}
		}

		AppUtils.updateStatus(VippieApplication.getAppContext());
	}
}
