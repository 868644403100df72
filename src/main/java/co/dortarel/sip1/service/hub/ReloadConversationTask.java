/*
 * Queries the open contact's conversation on the worker thread and hands the cursor, with the
 * contact, to the listener. It then queues a mark-read for that contact.
 */
package co.dortarel.sip1.service.hub;

import android.database.Cursor;

import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.ConversationStore;

import com.jalvatra.util.AppLog;

final class ReloadConversationTask implements Runnable {
    final ConversationService service;

    ReloadConversationTask(ConversationService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // The contact is null before setContact and after shutdown, and the task then does
        // nothing.
        if (service.contact != null) {
            AppLog.debug(String.format("Requesting conversation for %s", service.contact));
            Cursor cursor = ConversationStore.queryConversation(VippieDatabaseHelper.getDatabase(), service.contact);

            ContactItem contact;
            ConversationCallback callback;

            contact = service.contact;
            if (service.listener != null) {
                callback = service.listener;
                callback.onConversationLoaded(contact, cursor);
            } else {
                // With no listener, nobody else receives the cursor, so it is closed here.
                cursor.close();
            }

            // This is queued, not run now, so it runs after any tasks already waiting. Each reload
            // therefore also marks the conversation read.
            service.markConversationRead(service.contact);
        }
    }
}
