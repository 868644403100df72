/*
 * Hang-up button handler that ends the current call first and then closes the calling screen.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.View.OnClickListener;

final class HangupClickListener implements OnClickListener {

	final NewCallingActivity activity;

	@Override
	public final void onClick( final View v ) {
		activity.hangupCurrentCall();
		activity.closeScreen();
	}

	HangupClickListener( final NewCallingActivity activity ) {
		this.activity = activity;
	}
}
