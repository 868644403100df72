/*
 * When the search field gains focus, copies its current text into the activity's searchQuery.
 */
package co.dortarel.sip1.settings.social;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	final SocialHubActivity activity;

	SearchFocusListener(SocialHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.searchQuery = activity.searchInput.getText().toString();
		}
	}
}
