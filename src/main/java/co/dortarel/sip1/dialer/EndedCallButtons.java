/*
 * Supplies one end button that rejects whatever call it is bound to: createViews finds the button
 * in the view handed to the constructor, onBind attaches a fresh reject listener for that call,
 * and isRelevant accepts every call.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.widget.ImageButton;

import co.dortarel.sip1.R;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

/**
 * The end button of an outgoing call that ended without an error, the calls no other set takes.
 */
final class EndedCallButtons extends CallButtons {

    /**
     * Root view passed in by the constructor and kept until createViews looks the button up in it.
     */
    private View view;
    private ImageButton endButton;

    public EndedCallButtons(View view, AbstractSipCallsManager callManager, SipAudioManager audioManager) {
        super(callManager, audioManager);

        this.view = view;
    }

    @Override
    protected final View[] createViews() {
        // Shares call_outgoing_end with OutgoingCallButtons; the set bound last owns its click
        // listener.
        endButton = (ImageButton) view.findViewById(R.id.call_outgoing_end);
        return new View[]{endButton};
    }

    @Override
    protected final void onBind(SipCall call) {
        // A new listener is made on every bind, so a click always rejects the call bound most
        // recently.
        endButton.setOnClickListener(new RejectEndedCallClickListener(this, call));
    }

    @Override
    protected final boolean isRelevant(SipCall call) {
        // Always relevant, so it serves as the last fallback in CallButtonsManager.
        return true;
    }
}
