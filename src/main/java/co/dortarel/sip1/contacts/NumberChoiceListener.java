/*
 * Handles a tap in the number chooser dialog by closing it and handing the chosen URI back to the
 * contacts activity.
 */
package co.dortarel.sip1.contacts;

import android.content.DialogInterface;

/**
 * Returns the number picked in the chooser.
 */
final class NumberChoiceListener implements DialogInterface.OnClickListener {
	final ContactsActivity activity;
	final ContactNumbers choices;

	NumberChoiceListener(ContactsActivity activity, ContactNumbers choices) {
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is used as an index into getUris(), so the chooser's entries must be listed in the
		// same order as that array.
		ContactsActivity.returnUri(activity, choices.getUris()[which]);
	}
}
