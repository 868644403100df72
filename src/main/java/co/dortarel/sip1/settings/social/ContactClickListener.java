/*
 * Opens the conversation screen for a tapped contact. The clicked row is read from the list's
 * CursorAdapter, mapped to a ContactItem and passed as the serializable extra "EXTRA_CONTACT",
 * which SocialHubMessagesActivity reads back in onNewIntent.
 */
package co.dortarel.sip1.settings.social;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.db.ContactMapper;

final class ContactClickListener implements AdapterView.OnItemClickListener {
	final SocialHubActivity activity;

	ContactClickListener(SocialHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list's adapter must be a CursorAdapter, whose item at this position is a cursor on
		// that row.
		ContactItem contact = ContactMapper.fromCursor((Cursor) ((CursorAdapter) parent.getAdapter()).
				getItem(position)
		);

		Intent intent = new Intent(activity, SocialHubMessagesActivity.class);

		intent.putExtra("EXTRA_CONTACT", contact);

		activity.startActivity(intent);
	}
}
