package co.dortarel.sip1.settings.social;

import android.content.DialogInterface;
import android.widget.EditText;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.xmpp.XmppPresence;

/**
 * Handles the buttons of PresenceTextDialog. Only the save button acts: it reads the typed text
 * and builds an XmppPresence that keeps the account's current presence value, then passes it to
 * the dialog's PresenceListener if one is set.
 */
final class PresenceTextClickListener implements DialogInterface.OnClickListener {
	final PresenceTextDialog dialog;

	PresenceTextClickListener(PresenceTextDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String text = ((EditText) this.dialog.dialogView
					.findViewById(R.id.account_presence_status)).getText()
					.toString();

			// A null callback makes save do nothing, so the text is silently dropped.
			if (this.dialog.callback != null) {
				XmppPresence presence = new XmppPresence(
						this.dialog.account.getJid(),
						this.dialog.account.getPresence(), text);
				this.dialog.callback.onPresenceSet(this.dialog.account, presence);
			}
		}

	}
}
