/*
 * Message-waiting manager that listens for the co.dortarel.sip1.MWI broadcast only between start
 * and stop. While registered, its MwiReceiver passes each message body to onNotify.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.jalvatra.sip.AbstractMwiManager;
import com.jalvatra.sip.SipRegistrationState;

public final class MwiManager extends AbstractMwiManager {
	/**
	 * The same context registers the receiver in start and unregisters it in stop.
	 */
	Context context;
	private BroadcastReceiver mwiReceiver;

	protected MwiManager(Context context) {
		mwiReceiver = new MwiReceiver(this);
		this.context = context;
	}

	@Override
	protected final void start(SipRegistrationState config) {
		super.start(config);
		// Only the app's own senders (signature permission) reach it.
		context.registerReceiver(mwiReceiver, new IntentFilter("co.dortarel.sip1.MWI"), SipCallsManager.BROADCAST_PERMISSION, null);
	}

	@Override
	protected final void stop() {
		super.stop();
		try {
			context.unregisterReceiver(mwiReceiver);
			return;
		} catch (Exception e) {
			// receiver may not be registered
			return;
		}
	}
}
