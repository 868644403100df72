/*
 * Marks one contact's conversation read in the conversation store on ConversationService's worker
 * thread. setContact queues it, and so does each reload.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.ConversationStore;

final class UpdateConversationTask implements Runnable {
    final ConversationService service;
    final ContactItem contact;

    UpdateConversationTask(ConversationService service, ContactItem contact) {
        this.service = service;
        this.contact = contact;
    }

    @Override
    public final void run() {
        ConversationStore.markRead(VippieDatabaseHelper.getDatabase(), contact);
    }
}
