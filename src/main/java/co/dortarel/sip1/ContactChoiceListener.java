package co.dortarel.sip1;

import android.content.Context;
import android.content.DialogInterface;

import co.dortarel.sip1.contacts.ContactNumbers;

import com.jalvatra.util.Uri;

/* package */
final class ContactChoiceListener implements DialogInterface.OnClickListener {
	/* package */
	ContactChoiceListener(ContactNumbers contacts, Context context, int index) {
		this.contacts = contacts;
		this.context = context;
		this.index = index;
	}

	final ContactNumbers contacts;
	final Context context;
	final int index;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes getUris() directly, so the dialog items must be in the same order as that
		// array.
		Uri sip = contacts.getUris()[which];

		// The dialog is dismissed only after the call has been started.
		VippieApplication.startUriAction(context, sip, index);
		dialog.dismiss();
	}
}
