/*
 * Handles a pick from a dialog that lists a contact's numbers. It passes the chosen Uri and the
 * stored action code to VippieApplication.startUriAction, then dismisses the dialog.
 */
package co.dortarel.sip1;

import android.content.Context;
import android.content.DialogInterface;

import co.dortarel.sip1.contacts.ContactNumbers;

import com.jalvatra.util.Uri;

/* package */
final class ContactChoiceListener implements DialogInterface.OnClickListener {
	/* package */
	ContactChoiceListener(ContactNumbers numbers, Context context, int action) {
		this.numbers = numbers;
		this.context = context;
		this.action = action;
	}

	final ContactNumbers numbers;
	final Context context;
	final int action;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the clicked item's index, so the dialog's items must be in the same order as
		// getUris().
		Uri uri = numbers.getUris()[which];

		VippieApplication.startUriAction(context, uri, action);
		dialog.dismiss();
	}
}
