package co.dortarel.sip1.dialer;

import android.view.View;

/** Switches the camera via the video content. Closes popup. */
final class SwitchCameraClickListener implements View.OnClickListener {
	final ActiveCallOptionsPopup owner;

	SwitchCameraClickListener(ActiveCallOptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.owner.videoContent.pauseRendering();
		owner.close();
	}
}
