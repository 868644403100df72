/*
 * Forwards status text to the dialer handler as message 8, so the registration status text is
 * updated on the handler's thread.
 */
package co.dortarel.sip1.dialer;

import android.os.Message;

import co.dortarel.sip1.util.StatusListener;

final class StatusMessageListener implements StatusListener {

	final DialerActivity activity;

	@Override
	public final void onStatusChanged( final String message ) {
		Message m = activity.handler.obtainMessage( 8, message );
		activity.handler.sendMessage( m );
	}

	StatusMessageListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
