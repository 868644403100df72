/*
 * Dialog button listener that only clears the application's stored dialog state through
 * VippieApplication.clearDialogState.
 */
package co.dortarel.sip1;

import android.content.DialogInterface;

/* package */
final class ResetDialogListener implements DialogInterface.OnClickListener {
	/* package */
	ResetDialogListener() {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		VippieApplication.clearDialogState();
	}
}
