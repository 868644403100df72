/*
 * Dialog button listener that looks up the current SIP connection on each click and asks it to
 * reconnect; the dialog and button id are not read.
 */
package co.dortarel.sip1.dialer;

import android.content.DialogInterface;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.SipConnection;

/**
 * Asks the SIP connection to reconnect. Nothing happens when there is no connection.
 */
final class ReconnectDialogListener implements DialogInterface.OnClickListener {
	final DialerActivity activity;

	@Override
	public final void onClick( DialogInterface dialog, int id ) {
		
		// Fetched at click time, so the connection current then is the one reconnected.
		SipConnection connection = VippieApplication.getSipManager().getConnection();
		if(connection!=null) {
			connection.reconnect();
		}
	}

	ReconnectDialogListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
