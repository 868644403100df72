/*
 * Dialog button listener that clears the application's stored dialog state, then opens
 * SettingsActivity using the context it was given.
 */
package co.dortarel.sip1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import co.dortarel.sip1.settings.SettingsActivity;

/* package */
final class SettingsDialogListener implements DialogInterface.OnClickListener {
	/* package */
	SettingsDialogListener(Context context) {
		this.context = context;
	}

	final Context context;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		VippieApplication.clearDialogState();
		context.startActivity(new Intent(context, SettingsActivity.class));
	}
}
