package co.dortarel.sip1.dialer;

import android.content.DialogInterface;

/**
 * Places the voice number call first, then lets go of the dialog.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final DialerActivity activity;

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		activity.callVoiceNumber();
		DialerActivity.clearMessageDialog(activity);
	}

	ConfirmDialogListener( final DialerActivity activity ) {
		this.activity = activity;
	}
}
