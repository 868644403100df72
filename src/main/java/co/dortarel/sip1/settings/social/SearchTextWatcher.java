/*
 * Runs the contact search as the user types in the activity's search field. Only afterTextChanged
 * acts; the other two callbacks are required by TextWatcher and left empty.
 */
package co.dortarel.sip1.settings.social;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SocialHubActivity activity;

	SearchTextWatcher(SocialHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Edits made while the field is unfocused are ignored, so they neither change searchQuery
		// nor trigger a query.
		if (activity.searchInput.isFocused()) {
			activity.searchQuery = s.toString();

			// An empty query reloads all contacts instead of searching for an empty string.
			if (activity.searchQuery.equals("")) {
				activity.contactService.loadAll();
			} else {
				activity.contactService.search(activity.searchQuery);
			}
		}
	}

}
