/*
 * Bridges conversation callbacks to the messages screen. A loaded conversation for the shown
 * contact is handed to CursorUpdateRunnable, and a presence change is mapped to an icon and posted
 * as StatusUpdateRunnable; both run on the UI thread.
 */
package co.dortarel.sip1.settings.social;

import android.database.Cursor;

import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.ConversationCallback;
import co.dortarel.sip1.service.xmpp.XmppPresence;

final class SocialHubListener implements ConversationCallback {
    final SocialHubMessagesActivity activity;

    SocialHubListener(final SocialHubMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConversationLoaded(final ContactItem contact, final Cursor cursor) {
        // Conversations for any other contact are closed and dropped, so they never replace the
        // list on screen.
        if (activity.contact.equals(contact))
            activity.runOnUiThread(new CursorUpdateRunnable(this, cursor));
        else if (cursor != null)
            cursor.close();
    }

    @Override
    public final void onPresenceChanged(final XmppPresence presence) {
        // The icon is resolved here on the calling thread, so the runnable only has to set it.
        int icon = XmppPresence.getPresenceIcon(presence.getPresence());
        activity.runOnUiThread(new StatusUpdateRunnable(this, icon));
    }
}
