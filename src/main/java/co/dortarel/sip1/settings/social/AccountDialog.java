/*
 * Edits an XMPP account in a dialog whose layout is picked by the account's type. onCreate
 * inflates that layout and copies the account's fields into its widgets, and updateAccountFromView
 * does the reverse, writing the widget values back into the same account object and returning it.
 * The save and cancel buttons share one listener built from this dialog. The fields are
 * package-visible, so code handed this dialog can reach the account, the inflated view, the
 * editing flag and the callback.
 */
package co.dortarel.sip1.settings.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppAccount;

public final class AccountDialog extends AlertDialog {
	/**
	 * One listener instance serves both buttons; it is constructed with this dialog, so it has
	 * access to the fields below.
	 */
	final DialogInterface.OnClickListener buttonListener = new ConfirmDialogListener(this);

	/**
	 * The account is shown and then changed in place by updateAccountFromView; when it is null,
	 * onCreate inflates nothing.
	 */
	XmppAccount account;
	/**
	 * Inflated in onCreate, so updateAccountFromView must not run before the dialog has been
	 * created.
	 */
	View dialogView;
	boolean editing = false;
	AccountCallback callback;

	/** Copies the values entered in the dialog into its account. */
	static XmppAccount updateAccountFromView(AccountDialog dialog) {
		// The presence text and the presence spinner are read without null checks, so every
		// account layout must contain both views.
		EditText presenceStatus = (EditText) dialog.dialogView
				.findViewById(R.id.account_presence_status);
		dialog.account.setPresenceText(presenceStatus.getText().toString());

		Spinner presenceSelector = (Spinner) dialog.dialogView
				.findViewById(R.id.account_presence);
		// The spinner position indexes this type's presence value array, and the string entry at
		// that position is parsed into the stored int. For example, position 1 in an array holding
		// "0" and "5" stores 5, so the spinner entries and this array must line up.
		String[] presenceTypes = AccountListAdapter.getPresenceValues(
				dialog.getContext().getResources(), dialog.account.getType());
		dialog.account.setPresence(Integer.valueOf(
				presenceTypes[presenceSelector.getSelectedItemPosition()])
				.intValue());

		// The remaining widgets exist only in some layouts; a missing one leaves that account
		// field unchanged.
		EditText username = (EditText) dialog.dialogView
				.findViewById(R.id.account_username);
		if (username != null) {
			dialog.account.setLogin(username.getText().toString());
		}

		EditText password = (EditText) dialog.dialogView
				.findViewById(R.id.account_password);
		if (password != null) {
			dialog.account.setPassword(password.getText().toString());
		}

		EditText host = (EditText) dialog.dialogView
				.findViewById(R.id.account_host);
		if (host != null) {
			dialog.account.setHost(host.getText().toString());
		}

		EditText port = (EditText) dialog.dialogView
				.findViewById(R.id.account_port);
		if (port != null) {
			// The port text must be a decimal integer, otherwise parseInt throws
			// NumberFormatException.
			dialog.account.setPort(Integer.parseInt(port.getText().toString()));
		}

		EditText serviceName = (EditText) dialog.dialogView
				.findViewById(R.id.account_service);
		if (serviceName != null) {
			dialog.account.setServiceName(serviceName.getText().toString());
		}

		CheckBox ssl = (CheckBox) dialog.dialogView.findViewById(R.id.account_ssl);
		if (ssl != null) {
			dialog.account.setSslEnabled(ssl.isChecked());
		}

		return dialog.account;
	}

	/**
	 * Only stores the arguments; nothing is inflated until onCreate.
	 */
	public AccountDialog(Context context, XmppAccount account, boolean editing, AccountCallback callback) {
		super(context);
		this.account = account;
		this.editing = editing;
		this.callback = callback;
	}

	/**
	 * Same as the main constructor with editing set to false.
	 */
	public AccountDialog(Context context, XmppAccount account, AccountCallback callback) {
		this(context, account, false, callback);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Without an account no layout is inflated, and dialogView stays null.
		if (account != null) {

			dialogView = getLayoutInflater().inflate(
					account.getType().getLayoutRes(), null);

			// The title is the account name if one is set, otherwise the type's default title when
			// the login is empty, otherwise the login.
			if (account.getName() != null) {
				setTitle(account.getName());
			} else {
				if ("".equals(account.getLogin())) {
					setTitle(account.getType().getTitleRes());
				} else {
					setTitle(account.getLogin());
				}
			}

			((EditText) dialogView.findViewById(R.id.account_presence_status))
					.setText(account.getPresenceText());

			int presence = account.getPresence();
			String[] presenceTypes = getContext().getResources()
					.getStringArray(
							account.getType() == AccountType.FACEBOOK ? R.array.xmpp_presence_values_fb
									: R.array.xmpp_presence_values);
			// Picks the array entry equal to the stored presence written as a string, and index 0
			// stays selected when nothing matches. For example, presence 5 checked against entries
			// "0" and "5" selects position 1.
			int presenceIdx = 0;
			String presenceType = String.valueOf(presence);
			for(int idx = 0; idx < presenceTypes.length; ++idx) {
				if(presenceTypes[idx].equals(presenceType)) {
					presenceIdx = idx;
					break;
				}
			}

			Spinner presenceSelector = (Spinner) dialogView
					.findViewById(R.id.account_presence);
			presenceSelector.setSelection(presenceIdx);

			EditText username = (EditText) dialogView
					.findViewById(R.id.account_username);
			if (username != null) {
				username.setText(account.getLogin());
			}

			EditText password = (EditText) dialogView
					.findViewById(R.id.account_password);
			if (password != null) {
				password.setText(account.getPassword());
			}

			EditText host = (EditText) dialogView
					.findViewById(R.id.account_host);
			if (host != null) {
				host.setText(account.getHost());
			}

			EditText port = (EditText) dialogView
					.findViewById(R.id.account_port);
			if (port != null) {
				// A port of zero or less leaves the field empty instead of showing the number.
				if (account.getPort() > 0) {
					port.setText(Integer.toString(account.getPort()));
				}
			}

			CheckBox ssl = (CheckBox) dialogView.findViewById(R.id.account_ssl);
			if (ssl != null) {
				ssl.setChecked(account.isSslEnabled());
			}

			EditText serviceName = (EditText) dialogView
					.findViewById(R.id.account_service);
			if (serviceName != null) {
				serviceName.setText(account.getServiceName());
			}
		}

		// The view and both buttons are set before super.onCreate, which builds the dialog content
		// from them.
		setView(dialogView);
		setInverseBackgroundForced(true);

		setButton(DialogInterface.BUTTON_POSITIVE, getContext()
				.getString(R.string.settings_key_accountdetails_save),
				buttonListener);

		setButton(DialogInterface.BUTTON_NEGATIVE, getContext()
				.getString(R.string.settings_key_accountdetails_cancel),
				buttonListener);

		super.onCreate(savedInstanceState);
	}
}
