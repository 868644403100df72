/*
 * Sends each storage call to a store picked by message type: type 0 goes to the SIP store and type
 * 1 to the XMPP store. Any other type is ignored, and calls that return a value then return null.
 * A lazily made singleton holds both stores. Each change runs under the instance lock and then
 * tells every registered MessageListener either that a whole type changed or that one message
 * changed.
 */
package co.dortarel.sip1.messages;

import com.jalvatra.messaging.Message;
import com.jalvatra.messaging.MessageListener;
import com.jalvatra.messaging.MessageManager;
import com.jalvatra.util.AppLog;
import co.dortarel.sip1.VippieApplication;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageRepository implements MessageManager {
	private static MessageRepository instance = null;
	private SipMessageStore sipStore;
	private XmppMessageStore xmppStore;

	/**
	 * The null check and the creation share the class-level lock, so concurrent first calls make
	 * only one instance.
	 */
	public static MessageManager getInstance() {
		synchronized (MessageRepository.class) {
			if (instance == null) {
				VippieApplication.getInstance();
				instance = new MessageRepository();
			}
		}

		return instance;
	}

	protected MessageRepository() {
		sipStore = new SipMessageStore();
		xmppStore = new XmppMessageStore();
	}

	/**
	 * A copy-on-write set lets the notify loops iterate while listeners are added or removed, and
	 * a listener added twice is held once.
	 */
	private Set listeners = new CopyOnWriteArraySet();

	@Override
	public final void addListener(MessageListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}

	@Override
	public synchronized final Message saveMessage(Message m) {
		Message stored = null;
		DbMessageRepository store = null;
		switch (m.getType()) {
		case 0: {
			store = sipStore;
			break;
		}
		case 1: {
			store = xmppStore;
			break;
		}
		}
		// For a type other than 0 or 1, no store is picked, nothing is saved and null is returned.
		if (store != null) {
			stored = store.save(m);
			// A negative id is treated as not stored, as XmppSendThread also does, and no
			// listener is told.
			if (stored.getId() >= 0) {
				notifyMessagesChanged(stored.getType());
			}
		}

		return stored;
	}

	@Override
	public synchronized final void updateMessage(Message m) {
		switch (m.getType()) {
		case 0: {
			sipStore.update(m);
			notifyMessageChanged(m);
			break;
		}
		case 1: {
			xmppStore.update(m);
			notifyMessageChanged(m);
			break;
		}
		}
	}

	@Override
	public synchronized final Message getMessage() {
		return null;
	}

	@Override
	public synchronized final Vector getMessages(int type, String address) {
		Vector res = null;
		switch (type) {
		case 0: {
			res = sipStore.findByAddress(address);
			break;
		}
		case 1: {
			res = xmppStore.findByAddress(address);
			break;
		}
		}

		return res;
	}

	@Override
	public synchronized final void deleteMessage(int type, long id) {
		// Deletions reach listeners only as a change to the whole type, not to one message.
		switch (type) {
		case 0: {
			sipStore.deleteById(id);
			notifyMessagesChanged(type);
			break;
		}
		case 1: {
			xmppStore.deleteById(id);
			notifyMessagesChanged(type);
			break;
		}
		}
	}

	@Override
	public synchronized final void deleteThread(int type, String address) {
		switch (type) {
		case 0: {
			sipStore.deleteByAddress(address);
			notifyMessagesChanged(type);
			break;
		}
		case 1: {
			xmppStore.deleteByAddress(address);
			notifyMessagesChanged(type);
			break;
		}
		}
	}

	@Override
	public synchronized final Vector getThreads(int type) {
		Vector res = null;
		switch (type) {
		case 0: {
			res = sipStore.fetchThreads();
			break;
		}
		case 1: {
			res = xmppStore.fetchThreads();
			break;
		}
		}

		return res;
	}

	/**
	 * Listeners run on the caller's thread, inside the synchronized method that made the change.
	 */
	private void notifyMessagesChanged(int type) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			MessageListener listener = (MessageListener) it.next();
			listener.onMessagesChanged(type);
		}
	}

	private void notifyMessageChanged(Message m) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			MessageListener listener = (MessageListener) it.next();
			listener.onMessageChanged(m);
		}
	}

	/**
	 * The lookup holds the lock. The update then goes through updateMessage(), which locks again. Only the sip
	 * store is searched.
	 */
	@Override
	public final void setStatus(long msgId, int status) {
		Message message = null;
		synchronized (this) {
			message = sipStore.findById(msgId);
		}
		if (message != null) {
			message.setStatus(status);
			updateMessage(message);
		} else {
			// An unknown id only logs a warning, and no listener is told.
			AppLog.warn("No message for msgId: " + msgId);
		}
	}
}
