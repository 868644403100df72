/*
 * Mic, speaker and end buttons for an outgoing call that has not ended. The icons are first set
 * when the views are created. updateMic and updateSpeaker are package-visible, so other classes
 * can refresh the icons after a toggle.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.widget.ImageButton;

import co.dortarel.sip1.R;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

final class OutgoingCallButtons extends CallButtons {

    private View view;
    private ImageButton micButton;
    private ImageButton speakerButton;
    private ImageButton endButton;

    public OutgoingCallButtons(View view, AbstractSipCallsManager callManager, SipAudioManager audioManager) {
        super(callManager, audioManager);

        this.view = view;
    }

    @Override
    protected final View[] createViews() {
        micButton = (ImageButton) view.findViewById(R.id.call_outgoing_toggle_mic);
        speakerButton = (ImageButton) view.findViewById(R.id.call_outgoing_toggle_speaker);
        endButton = (ImageButton) view.findViewById(R.id.call_outgoing_end);

        // No call exists yet at this point, so updateMic(null) shows the mic-off icon. micEnabled
        // is false whenever the call is null.
        updateMic(null);
        updateSpeaker();

        return new View[]{micButton, speakerButton, endButton};
    }

    @Override
    protected final void onBind(SipCall call) {
        // The mute and end listeners hold the call. The speaker listener gets only this set, which
        // matches updateSpeaker reading only the audio manager.
        micButton.setOnClickListener(new MuteClickListener(this, call));
        speakerButton.setOnClickListener(new SpeakerClickListener(this));
        endButton.setOnClickListener(new EndOutgoingCallClickListener(this, call));
    }

    final void updateMic(SipCall call) {
        // Example: a call that is not muted shows the mic icon. A muted call, or a null call,
        // shows mic_off.
        final boolean micEnabled = call != null && !getCallManager().isMuted(call);
        final int imageId = micEnabled ? R.drawable.button_calling_toggle_mic : R.drawable.button_calling_toggle_mic_off;

        // Needs createViews to have run first, because micButton is assigned there.
        micButton.setImageResource(imageId);
    }

    final void updateSpeaker() {
        // When isSpeakerOn() is true, the speaker_off image is shown.
        final int imageId = getAudioManager().isSpeakerOn() ? R.drawable.button_calling_toggle_speaker_off : R.drawable.button_calling_toggle_speaker;
        // Reads the speaker state from the shared audio manager, not from any one call.
        speakerButton.setImageResource(imageId);
    }

    @Override
    protected final boolean isRelevant(SipCall call) {
        // Relevant when isOutgoing() is true and the state is not STATE_ENDED. Incoming and
        // FailedCallButtons sets come first and win if they are relevant.
        return call.isOutgoing() && call.getState() != SipCall.STATE_ENDED;
    }
}
