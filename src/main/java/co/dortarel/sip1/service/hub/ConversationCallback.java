/*
 * Receives presence updates for the open contact, and each reloaded conversation cursor, from
 * ConversationService.
 */
package co.dortarel.sip1.service.hub;

import android.database.Cursor;

import co.dortarel.sip1.service.xmpp.XmppPresence;

public interface ConversationCallback {
    void onPresenceChanged(XmppPresence presence);

    void onConversationLoaded(ContactItem contact, Cursor cursor);
}
