/*
 * Routes taps on its view to NewCallingActivity.closeScreen, held from construction.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Only closes the calling screen.
 */
final class CloseScreenClickListener implements OnClickListener {

	final NewCallingActivity activity;

	@Override
	public final void onClick( final View v ) {
		activity.closeScreen();
		
	}

	CloseScreenClickListener( final NewCallingActivity activity ) {
		this.activity = activity;
	}
}
