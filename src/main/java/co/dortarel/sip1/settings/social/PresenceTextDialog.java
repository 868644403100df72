/*
 * Asks for a new presence text for one account. onCreate inflates a single text field and fills it
 * with the account's current text, then sets the title, view and save/cancel buttons before
 * super.onCreate builds the dialog from them. Both buttons go to one PresenceTextClickListener,
 * which reads account, callback and dialogView from this dialog and reports the result to the
 * PresenceListener.
 */
package co.dortarel.sip1.settings.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.xmpp.XmppAccount;

public final class PresenceTextDialog extends AlertDialog {
	private final DialogInterface.OnClickListener buttonListener = new PresenceTextClickListener(this);

	/**
	 * Package-visible so the click listener can read the account, callback and inflated view.
	 */
	XmppAccount account;
	PresenceListener callback;
	View dialogView;

	public PresenceTextDialog(Context context, XmppAccount account,
			PresenceListener callback) {
		super(context);

		this.account = account;
		this.callback = callback;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// With a null account nothing is inflated, and the dialog gets a null view.
		if (account != null) {
			dialogView = getLayoutInflater().inflate(
					R.layout.sh_set_presence_text_dialog, null);

			((EditText) dialogView.findViewById(R.id.account_presence_status))
					.setText(account.getPresenceText());
		}

		setTitle("Set presence text");
		setView(dialogView);
		setInverseBackgroundForced(true);

		setButton(DialogInterface.BUTTON_POSITIVE, getContext()
				.getString(R.string.settings_key_accountdetails_save),
				buttonListener);

		setButton(DialogInterface.BUTTON_NEGATIVE, getContext()
				.getString(R.string.settings_key_accountdetails_cancel),
				buttonListener);

		// Called last so the view and buttons set above are in place when the dialog content is
		// built.
		super.onCreate(savedInstanceState);
	}
}
