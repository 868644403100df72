/*
 * Keeps one contact's conversation open. setContact queues a mark-read and then a reload, and the
 * reload hands a cursor to the listener. Changes in the message store and XMPP resets each queue
 * another reload through the registered listeners. Presence from the open contact is passed
 * straight to the listener. Because all database work runs on the one worker thread, reloads and
 * mark-read steps run in submission order. shutdown stops the worker, clears the contact and
 * unregisters both listeners.
 */
package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.xmpp.XmppManager;

import com.jalvatra.messaging.Message;
import com.jalvatra.messaging.MessageListener;
import com.jalvatra.messaging.MessageManager;

public class ConversationService extends BackgroundWorker {
    static final String TAG = ConversationService.class.getSimpleName();

    ConversationCallback listener;
    /**
     * Read by tasks on the worker thread. Null means no conversation is open, and queued reloads
     * then do nothing.
     */
    ContactItem contact;

    private MessageListener messageListener = new MessageEventListener(this);
    private ContactEventAdapter contactListener = new ConversationEventHandler(this);
    private XmppManager xmpp;
    private MessageManager messageStore;

    public ConversationService() {
        xmpp = VippieApplication.getXmppManager();
        xmpp.addCallback(contactListener);

        messageStore = VippieApplication.getMessageManager();
        messageStore.addListener(messageListener);
    }

    public final void setListener(ConversationCallback listener) {
        this.listener = listener;
    }

    public final void setContact(ContactItem contact) {
        this.contact = contact;
        markConversationRead(contact);
        execute(new ReloadConversationTask(this));
    }

    final void markConversationRead(ContactItem contact) {
        execute(new UpdateConversationTask(this, contact));
    }

    public final boolean canSend(long accountId) {
        return this.xmpp.isConnected(accountId);
    }

    public final void deleteMessage(Message msg) {
        execute(new DeleteMessageTask(this, msg));
    }

    @Override
    public final void shutdown() {
        super.shutdown();
        contact = null;

        messageStore.removeListener(messageListener);

        if (xmpp != null) {
            xmpp.removeCallback(contactListener);
            xmpp = null;
        }
    }
}
