/*
 * When run, hands a cursor to the social hub activity's adapter through changeCursor, reached via
 * the parent listener.
 */
package co.dortarel.sip1.settings.social;

import android.database.Cursor;

final class CursorChangeRunnable implements Runnable {
	final ContactListCursorListener parent;
	final Cursor cursor;

	CursorChangeRunnable(ContactListCursorListener parent, Cursor cursor) {
		this.parent = parent;
		this.cursor = cursor;
	}

	@Override
	public final void run() {
		parent.activity.adapter.changeCursor(cursor);
	}
}
