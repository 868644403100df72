package co.dortarel.sip1.dialer;

import android.content.DialogInterface;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.SipConnection;

/**
 * Asks the SIP connection to reconnect. Nothing happens when there is no connection.
 */
final class DisconnectDialogListener implements DialogInterface.OnClickListener {
	final DialerActivity activity;

	@Override
	public final void onClick( DialogInterface dialog, int id ) {
		
		SipConnection sip = VippieApplication.getSipManager().getConnection();
		if(sip!=null) {
			sip.reconnect();
		}
	}

	DisconnectDialogListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
