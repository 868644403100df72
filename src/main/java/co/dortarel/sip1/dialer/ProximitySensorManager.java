/*
 * Picks a proximity strategy once at construction, ProximityWakeLock when it reports support and
 * the no-op one otherwise, and forwards every setNear call to it.
 */
package co.dortarel.sip1.dialer;

import android.content.Context;

import com.jalvatra.util.AppLog;

public final class ProximitySensorManager {

	private Context context;

	private ProximityStrategy strategy;

	public ProximitySensorManager(Context context) {
		super();
		this.context = context;

		if (ProximityWakeLock.isSupported()) {
			AppLog.info("Using undocumented strategy for proximity sensor");
			strategy = new ProximityWakeLock(this.context);
		} else {
			strategy = new NoOpProximityStrategy();
		}
	}

	public final void setNear(boolean isNear) {
		strategy.setNear(isNear);
	}
}
