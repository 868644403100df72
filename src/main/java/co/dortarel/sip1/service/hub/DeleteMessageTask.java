/*
 * Deletes one message from the conversation store on the worker thread. When at least one row was
 * removed, it queues a ConversationService reload so the listener gets a cursor without it.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.ConversationStore;

import com.jalvatra.messaging.Message;
import com.jalvatra.util.AppLog;

final class DeleteMessageTask implements Runnable {
    final ConversationService service;
    private final Message msg;

    DeleteMessageTask(ConversationService service, Message msg) {
        super();
        this.service = service;
        this.msg = msg;
    }

    @Override
    public final void run() {
        AppLog.debug("Deleting message: " + msg);
        int count = ConversationStore.deleteMessage(VippieDatabaseHelper.getDatabase(), msg);

        // A count of 0 means nothing matched, so no reload is queued.
        if (count > 0) {
            service.execute(new ReloadConversationTask(service));
        }
    }
}
