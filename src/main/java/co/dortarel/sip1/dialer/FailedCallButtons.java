/*
 * Buttons for a call that ended with an error: a retry button and a close button. The retry button
 * uses the same view id as the incoming accept button. The set is relevant only when the call has
 * ended with a positive error code.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.widget.ImageButton;

import co.dortarel.sip1.R;

import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

final class FailedCallButtons extends CallButtons {
	
	private View view;
	
	// Buttons
	private ImageButton acceptButton;
	private ImageButton closeButton;
	
	public FailedCallButtons(View view, AbstractSipCallsManager callManager, SipAudioManager audioManager) {
		super(callManager, audioManager);
		this.view = view;
	}

	@Override
	protected final View[] createViews() {
		View v = this.view;
		
		// Buttons
		acceptButton = (ImageButton) v.findViewById(R.id.call_incoming_accept);
		// The accept view is shared with IncomingCallButtons. Whichever set binds last replaces
		// the button's click listener.
		closeButton = (ImageButton) v.findViewById(R.id.call_outgoing_close);
		
		return new View[] {acceptButton, closeButton};
	}

	@Override
	protected final void onBind(SipCall call) {
		acceptButton.setOnClickListener(new RetryCallClickListener(this, call));
		closeButton.setOnClickListener(new CloseCallClickListener(this, call));
	}

	@Override
	protected final boolean isRelevant(SipCall call) {
		// Example: a call that ended with code 0 is rejected, and a later set is chosen. An ended
		// call with a positive code picks this set. A call that has not ended is rejected whatever
		// its code.
		return (call.isEnded() && (call.getErrorCode() > 0));
	}
}
