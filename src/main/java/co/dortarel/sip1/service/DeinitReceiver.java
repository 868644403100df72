/*
 * Receiver that acts only on the SERVICE_DEINIT action: it reads the int extra "delay", which
 * becomes 0 when missing, and passes it to the service's scheduleDeinit.
 */
package co.dortarel.sip1.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeinitReceiver extends BroadcastReceiver {
	final SipService service;
	DeinitReceiver(SipService service) {
		this.service = service;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("co.dortarel.sip1.service.SERVICE_DEINIT".equals(intent.getAction())) {
			int delay = intent.getIntExtra("delay", 0);
			service.scheduleDeinit(delay);
		}
	}
}
