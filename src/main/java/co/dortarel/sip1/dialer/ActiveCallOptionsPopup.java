/*
 * Builds the options popup for the active call. createView inflates the layout, wires each button
 * to a listener that acts through the owning ActiveCallView, and ends by calling updateButtons.
 * ActiveCallView calls updateButtons again on every calls update while the popup is open.
 * updateButtons sets the transfer, switch-camera and conference buttons from the active call and
 * the full call list.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import co.dortarel.sip1.R;
import co.dortarel.sip1.widget.BasePopup;

import com.jalvatra.sip.SipCall;

final class ActiveCallOptionsPopup extends BasePopup {
	final ActiveCallView owner;

	public ActiveCallOptionsPopup(ActiveCallView owner, View anchor) {
		super(anchor);
		this.owner = owner;
	}

	/**
	 * Needs createView to have run, because the button fields are null before it.
	 */
	public final void updateButtons() {
		boolean enable = false;
		SipCall call = owner.getActiveCall();
		if (call != null) {
			// Transfer is enabled only for an established call that is not a conference; with no
			// active call it stays disabled.
			enable =  !call.isConference() && call.isEstablished();
		}
		transferButton.setEnabled(enable);

		// Switch camera
		// Switch camera is shown only during active video, and only when videoContent reports
		// hardware support.
		if ((call != null) && (call.isVideoActive())) {
			if (owner.videoContent.isHardwareSupported()) {
				switchCameraButton.setVisibility(View.VISIBLE);
			} else {
				switchCameraButton.setVisibility(View.GONE);
			}
		} else {
			switchCameraButton.setVisibility(View.GONE);
		}

		// Conference
		conferenceButton.setVisibility(View.VISIBLE);
		// Reset to enabled on every pass, so a disable from an earlier pass doesn't stick once a
		// conference becomes possible.
		conferenceButton.setEnabled(true);

		// An active conference gets the split icon and EndConferenceClickListener; otherwise a
		// join needs at least two established calls across the whole list.
		if ((call != null) && call.isConference()) {
			conferenceButton.setImageResource(R.drawable.ic_calling_split_conference);
			conferenceButton.setOnClickListener(new EndConferenceClickListener(this));
		} else {
			SipCall[] calls = owner.getCalls();

			int establishedCount = 0;
			for (SipCall c : calls) {
				if (c.isEstablished()) {
					establishedCount++;
				}
			}

			// Example: calls [established, established, ringing] count 2, so join is enabled. With
			// one established call the button is disabled; any listener set earlier stays attached
			// but can't fire.
			final boolean conferencePossible = establishedCount >= 2;
			if (conferencePossible) {
				conferenceButton.setImageResource(R.drawable.ic_calling_join_conference);
				conferenceButton.setOnClickListener(new MakeConferenceClickListener(this));
			} else {
				conferenceButton.setImageResource(R.drawable.ic_calling_join_conference_disabled);
				conferenceButton.setEnabled(false);
			}
		}

	}

	/**
	 * Null until createView assigns them.
	 */
	private ImageButton addCallButton;
	private ImageButton transferButton;
	private ImageButton switchCameraButton;
	private ImageButton dialpadButton;
	private ImageButton recordButton;
	private ImageButton conferenceButton;

	@Override
	protected final void createView() {
		final ViewGroup view =
				(ViewGroup) owner.activity.getLayoutInflater().inflate(R.layout.new_calling_active_call_options, null);
		setContent(view);
		prepareWindow();

		addCallButton = (ImageButton) view.findViewById(R.id.active_call_add_call);
		addCallButton.setOnClickListener(new AddCallClickListener(this));

		transferButton = (ImageButton) view.findViewById(R.id.active_call_transfer_call);
		transferButton.setOnClickListener(new TransferCallClickListener(this));

		dialpadButton = (ImageButton) view.findViewById(R.id.active_call_dialpad);
		dialpadButton.setOnClickListener(new DialpadClickListener(this));

		switchCameraButton = (ImageButton) view.findViewById(R.id.active_call_switch_camera);
		switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));

		recordButton = (ImageButton) view.findViewById(R.id.active_call_record);
		recordButton.setOnClickListener(new RecordClickListener(this));

		// No listener here, because the conference listener depends on call state and is set by
		// updateButtons, which must therefore run last.
		conferenceButton = (ImageButton) view.findViewById(R.id.active_call_conference);

		updateButtons();
	}
}
