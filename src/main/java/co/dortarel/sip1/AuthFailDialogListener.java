/*
 * Click listener for the positive button of the login failure dialog that SipRegistrationListener
 * builds; it keeps that listener as its parent.
 */
package co.dortarel.sip1;

import android.content.DialogInterface;

/* package */
final class AuthFailDialogListener implements DialogInterface.OnClickListener {
	/* package */
	AuthFailDialogListener(SipRegistrationListener parent) {
		this.parent = parent;
	}

	final SipRegistrationListener parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
