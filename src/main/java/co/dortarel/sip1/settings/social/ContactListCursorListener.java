/*
 * Full loads and search results take the same path. Each cursor is wrapped in a
 * CursorChangeRunnable with this listener and run on the activity's UI thread.
 */
package co.dortarel.sip1.settings.social;

import android.database.Cursor;

import co.dortarel.sip1.service.hub.CursorCallback;

/**
 * Forwards loaded cursors to the hub activity's adapter.
 */
final class ContactListCursorListener implements CursorCallback {
	final SocialHubActivity activity;

	ContactListCursorListener(SocialHubActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCursorLoaded(Cursor cursor) {
		postCursor(cursor);
	}

	@Override
	public final void onSearchLoaded(Cursor cursor) {
		postCursor(cursor);
	}

	private void postCursor(Cursor cursor) {
		// Swapped on the UI thread, since the adapter and its list must only be changed there.
		activity.runOnUiThread(new CursorChangeRunnable(this, cursor));
	}
}
