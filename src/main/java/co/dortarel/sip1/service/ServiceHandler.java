/*
 * Runs service lifecycle steps on the given looper's thread. SERVICE_INIT calls init,
 * SERVICE_DEINIT calls deinit and then scheduleFinish, and SERVICE_FINISH logs and stops the
 * service. Any other message code does nothing.
 */
package co.dortarel.sip1.service;

import com.jalvatra.util.AppLog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {
	final SipService service;
	public ServiceHandler(SipService service, Looper looper) {
		super(looper);
		this.service = service;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case SipService.SERVICE_INIT:
				service.init();
				break;
			case SipService.SERVICE_DEINIT:
				service.deinit();
				service.scheduleFinish();
				break;
			case SipService.SERVICE_FINISH:
				AppLog.debug("SipService stopping...");
				service.stopSelf();
				break;
		}
	}
}
