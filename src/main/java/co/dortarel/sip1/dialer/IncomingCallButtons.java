/*
 * Accept, accept-with-video and reject buttons for an incoming call. Each bind gives all three
 * buttons new listeners that hold the current call, so a click acts on the last call bound.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.widget.ImageButton;

import co.dortarel.sip1.R;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

final class IncomingCallButtons extends CallButtons {

    private View view;
    private ImageButton acceptButton;
    private ImageButton acceptVideoButton;
    private ImageButton rejectButton;

    public IncomingCallButtons(View view, AbstractSipCallsManager callManager, SipAudioManager audioManager) {
        super(callManager, audioManager);

        this.view = view;
    }

    @Override
    protected final View[] createViews() {
        final View view = this.view;

        acceptButton = (ImageButton) view.findViewById(R.id.call_incoming_accept);
        acceptVideoButton = (ImageButton) view.findViewById(R.id.call_incoming_accept_video);
        rejectButton = (ImageButton) view.findViewById(R.id.call_incoming_reject);

        // All three buttons are returned so that setVisibility shows or hides them together.
        return new View[]{acceptButton, acceptVideoButton, rejectButton};
    }

    @Override
    protected final void onBind(SipCall call) {
        acceptButton.setOnClickListener(new AcceptCallClickListener(this, call));
        // This runs after CallButtonsManager has set the whole set VISIBLE, so this choice wins
        // for the video button. INVISIBLE keeps the button's space in the layout, unlike GONE.
        acceptVideoButton.setVisibility(call.isVideoRequested() ? View.VISIBLE : View.INVISIBLE);
        acceptVideoButton.setOnClickListener(new AcceptVideoCallClickListener(this, call));
        rejectButton.setOnClickListener(new RejectCallClickListener(this, call));
    }

    @Override
    protected final boolean isRelevant(SipCall call) {
        // Relevant when isIncoming() is true. It comes first in CallButtonsManager, so it wins over
        // every other set.
        return call.isIncoming();
    }
}
