/*
 * Passes any click on its view to the dialpad listener's onStop, if a listener is set.
 */
package co.dortarel.sip1.dialer.widget;

import android.view.View;

final class DialpadClickListener implements View.OnClickListener {
	final Dialpad dialpad;

	DialpadClickListener( Dialpad dialpad ) {
		this.dialpad = dialpad;
	}
	
	public final void onClick( View view ) {
		if( dialpad.listener != null ) {
			dialpad.listener.onStop();
		}
	}
}
