/*
 * Forwards each registration broadcast's EXTRA_REGSTATE code and EXTRA_REGSTATE_INFO text to
 * SipManager.onRegistrationState, which does all of the handling.
 */
package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegStateReceiver extends BroadcastReceiver {
	final SipManager sipManager;
	
	RegStateReceiver(SipManager manager) {
		sipManager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int regStateCode = intent.getExtras().getInt("EXTRA_REGSTATE");
		String regStateInfo = intent.getExtras().getString("EXTRA_REGSTATE_INFO");
		sipManager.onRegistrationState(regStateCode, regStateInfo);
	}	
}
