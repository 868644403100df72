/*
 * On click, starts AccountsActivity from the social hub activity held by this listener.
 */
package co.dortarel.sip1.settings.social;

import android.content.Intent;
import android.view.View;

final class OpenAccountsListener implements View.OnClickListener {
	final SocialHubActivity activity;

	OpenAccountsListener(SocialHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, AccountsActivity.class);

		activity.startActivity(intent);
	}
}
