/*
 * Passes the EXTRA_MESSAGE_BODY text of each MWI broadcast to its MwiManager's onNotify. A missing
 * extra arrives there as null.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MwiReceiver extends BroadcastReceiver {
	final MwiManager owner;
	
	MwiReceiver(MwiManager mwiManager) {
		owner = mwiManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String messageBody = intent.getStringExtra("EXTRA_MESSAGE_BODY");
		owner.onNotify(messageBody);
	}
}
