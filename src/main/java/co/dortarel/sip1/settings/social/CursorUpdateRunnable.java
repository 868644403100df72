/*
 * Installs a freshly loaded conversation cursor into the messages adapter on the UI thread. It
 * shows the empty-list status text when the cursor is null or has no rows, and status text 0
 * otherwise.
 */
package co.dortarel.sip1.settings.social;

import android.database.Cursor;

import co.dortarel.sip1.R;

final class CursorUpdateRunnable implements Runnable {
    final SocialHubListener listener;
    final Cursor cursor;

    CursorUpdateRunnable(final SocialHubListener listener, final Cursor cursor) {
        this.listener = listener;
        this.cursor = cursor;
    }

    @Override
    public final void run() {
        if (cursor == null || cursor.getCount() == 0)
            listener.activity.setStatusText(R.string.messages_empty_list);
        else
            listener.activity.setStatusText(0);
        // changeCursor closes the cursor it replaces, so the previous conversation is released
        // here.
        listener.activity.messagesAdapter.changeCursor(cursor);
    }
}
