/*
 * Removes one contact's message thread from the conversation store on the worker thread and logs
 * how many records went. Unlike DeleteMessageTask, it queues no reload afterwards.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.ConversationStore;

import com.jalvatra.util.AppLog;

final class DeleteThreadTask implements Runnable {
    final ContactListService service;
    final ContactItem contact;

    DeleteThreadTask(ContactListService service, ContactItem contact) {
        super();
        this.service = service;
        this.contact = contact;
    }

    @Override
    public final void run() {
        int recordsCount = ConversationStore.deleteThread(VippieDatabaseHelper.getDatabase(), contact);
        // If the contact's JID was never set, the log shows "null".
        AppLog.debug(String.format("Deleting message thread for %s: %d items removed", contact.getJid(), recordsCount));
    }
}
