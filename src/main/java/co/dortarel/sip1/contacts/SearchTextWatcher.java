/*
 * Keeps the contacts activity's query in step with the search field and refilters the contacts
 * list on every text change.
 */
package co.dortarel.sip1.contacts;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final ContactsActivity activity;
	
	SearchTextWatcher(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text is stored as null, so the query is either null or non-empty.
		if (s.length()==0) {
			activity.query = null;
		} else {
			activity.query = s.toString();
		}
		
		activity.contactsList.filterContacts(activity.query);
	}
}
