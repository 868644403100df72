/*
 * Connection callbacks for binding to the SIP service. A connect stores the service interface in
 * SipManager's static field, then calls onConnected and startIfReady; a disconnect only calls
 * onDisconnected.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import co.dortarel.sip1.service.SipServiceStub;

final class SipServiceConnection implements ServiceConnection {
	final SipManager manager;

	SipServiceConnection(SipManager owner) {
		manager = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AppLog.warn("ISipService: Disconnected");
		manager.onDisconnected();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.info("ISipService: Connected");
		// This must come first, because the calls that follow may reach the service through
		// SipManager.getService.
		SipManager.service = SipServiceStub.asInterface(service);
		manager.onConnected();
		manager.startIfReady();
	}
}
