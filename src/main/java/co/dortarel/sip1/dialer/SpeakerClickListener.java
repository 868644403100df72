/*
 * Speaker button handler: flips the speaker state by reading it and setting the opposite, then
 * refreshes the button; exceptions are logged instead of propagating.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.util.AppLog;

final class SpeakerClickListener implements OnClickListener {

	final OutgoingCallButtons owner;
	
	@Override
	public final void onClick(View v) {
		try {
			SipAudioManager audio = owner.getAudioManager();
			audio.setSpeakerOn(!audio.isSpeakerOn());
			owner.updateSpeaker();
		} catch( Exception e ) {
			AppLog.error( "ContentViewCallsList error toggling speaker: " + e );
		}
	}

	SpeakerClickListener(final OutgoingCallButtons owner) {
		this.owner = owner;
	}
}
