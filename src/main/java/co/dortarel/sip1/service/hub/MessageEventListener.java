/*
 * Queues a ReloadConversationTask for each message store change, single or batch, without looking
 * at which message or how many changed. Each reload then does nothing unless a contact is open.
 */
package co.dortarel.sip1.service.hub;

import com.jalvatra.messaging.Message;
import com.jalvatra.messaging.MessageListener;

final class MessageEventListener implements MessageListener {
    final ConversationService service;

    MessageEventListener(ConversationService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onMessagesChanged(int newMessages) {
        service.execute(new ReloadConversationTask(service));
    }

    @Override
    public final void onMessageChanged(Message message) {
        service.execute(new ReloadConversationTask(service));
    }
}
