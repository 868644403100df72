/*
 * Flips the speaker through audioManager, then refreshes the speaker icon from the new state.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

/** Speaker button listener. */
final class ToggleSpeakerClickListener implements View.OnClickListener {
	final ActiveCallView owner;

	ToggleSpeakerClickListener(ActiveCallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final boolean isSpeakerOn = owner.audioManager.isSpeakerOn();
		// The new value is the opposite of the current state read just before, so each tap toggles
		// the speaker.
		owner.audioManager.setSpeakerOn(!isSpeakerOn);
		owner.updateSpeakerIcon();
	}
}
