/*
 * Mute button handler for an outgoing call row: toggles mute on its call through the owner's call
 * manager, then refreshes the mic button. With a null call only the refresh runs; exceptions are
 * logged.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.util.AppLog;

final class MuteClickListener implements OnClickListener {

	final OutgoingCallButtons owner;
	final SipCall call;
	
	@Override
	public final void onClick(View v) {
		try {
			AbstractSipCallsManager manager = owner.getCallManager();			
			
			if (call != null) {
				manager.toggleMute(call);
			}
			
			owner.updateMic(call);
		} catch( Exception e ) {
			AppLog.error( "ContentViewCallsList error toggling mic mute: " + e );
		}
	}

	MuteClickListener(final OutgoingCallButtons owner, final SipCall call) {
		this.owner = owner;
		this.call = call;
	}

}
