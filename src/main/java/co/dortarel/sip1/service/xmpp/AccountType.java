/*
 * Each constant holds a string resource for its label and a layout resource. The getters hand them
 * to the account UI, and isEnabled leaves out only PREDEFINED.
 */
package co.dortarel.sip1.service.xmpp;

import co.dortarel.sip1.R;

/**
 * The kinds of XMPP account. The ordinal is stored in the account table, so the order of the
 * constants must not change. Each type names its picker label, its dialog title and the layout of
 * its account dialog.
 */
public enum AccountType {
	PREDEFINED(R.string.sh_account_predefined, R.layout.sh_account_presence),
	GOOGLE(R.string.sh_account_google, R.layout.sh_account_login),
	FACEBOOK(R.string.sh_account_facebook, R.layout.sh_account_facebook),
	CUSTOM(R.string.sh_account_custom, R.layout.sh_account_custom);

	private final int labelResId;
	private final int layoutRes;

	AccountType(int labelResId, int layoutRes) {
		this.labelResId = labelResId;
		this.layoutRes = layoutRes;
	}

	/**
	 * The types a user adds from the account picker. The predefined account is made from the SIP
	 * login (SipRegistrationListener), not added.
	 */
	public final boolean isEnabled() {
		return this != PREDEFINED;
	}

	public final int getLabelResId() {
		return labelResId;
	}

	public final int getTitleRes() {
		// The dialog title is the same string resource as the picker label.
		return labelResId;
	}

	public final int getLayoutRes() {
		return layoutRes;
	}
}
