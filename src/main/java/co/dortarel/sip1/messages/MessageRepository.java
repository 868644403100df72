package co.dortarel.sip1.messages;

import com.jalvatra.util.Log2;
import co.dortarel.sip1.VippieApplication;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Lazy singleton. Messages of type 0 go to sipStore and type 1 to xmppStore. Other types return
 * null or do nothing.
 */
public class MessageRepository implements com.jalvatra.e.a {
	private static MessageRepository instance = null;
	private SipMessageStore sipStore;
	private XmppMessageStore xmppStore;

	/**
	 * Creation happens under the class lock, so every caller gets the same instance.
	 */
	public static com.jalvatra.e.a getInstance() {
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
	 * A copy-on-write set lets listeners be added or removed during a notification loop without
	 * ConcurrentModificationException. A listener added twice is held once.
	 */
	private Set listeners = new CopyOnWriteArraySet();

	@Override
	public final void a(com.jalvatra.e.b o) {
		listeners.add(o);
	}

	@Override
	public final void b(com.jalvatra.e.b o) {
		listeners.remove(o);
	}

	@Override
	public synchronized final com.jalvatra.e.c a(com.jalvatra.e.c m) {
		com.jalvatra.e.c stored = null;
		DbMessageRepository store = null;
		switch (m.b()) {
		case 0: {
			store = sipStore;
			break;
		}
		case 1: {
			store = xmppStore;
			break;
		}
		}
		// Any type other than 0 or 1 returns null without saving.
		if (store != null) {
			stored = store.save(m);
			// A negative a() is treated as not stored, as XmppSendThread also does, and no
			// listener is told.
			if (stored.a() >= 0) {
				notifyStatusChanged(stored.b());
			}
		}

		return stored;
	}

	@Override
	public synchronized final void b(com.jalvatra.e.c m) {
		switch (m.b()) {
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
	public synchronized final com.jalvatra.e.c b() {
		return null;
	}

	@Override
	public synchronized final Vector a(int type, String address) {
		Vector res = null;
		switch (type) {
		case 0: {
			res = sipStore.findByAddress(address);
			break;
		}
		}

		return res;
	}

	@Override
	public synchronized final void a(int b, long t) {
		switch (b) {
		case 0: {
			sipStore.deleteById(t);
			notifyStatusChanged(b);
			break;
		}
		case 1: {
			xmppStore.deleteById(t);
			notifyStatusChanged(b);
			break;
		}
		}
	}

	@Override
	public synchronized final void b(int b, String a) {
		switch (b) {
		case 0: {
			sipStore.deleteByAddress(a);
			notifyStatusChanged(b);
			break;
		}
		case 1: {
			xmppStore.deleteByAddress(a);
			notifyStatusChanged(b);
			break;
		}
		}
	}

	@Override
	public synchronized final Vector a(int b) {
		Vector res = null;
		switch (b) {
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

	private void notifyStatusChanged(int t) {
		for (Iterator ot = listeners.iterator(); ot.hasNext();) {
			com.jalvatra.e.b listener = (com.jalvatra.e.b) ot.next();
			listener.a(t);
		}
	}

	private void notifyMessageChanged(com.jalvatra.e.c m) {
		for (Iterator ot = listeners.iterator(); ot.hasNext();) {
			com.jalvatra.e.b listener = (com.jalvatra.e.b) ot.next();
			listener.a(m);
		}
	}

	/**
	 * The lookup holds the lock. The update then goes through b(), which locks again. Only the sip
	 * store is searched.
	 */
	@Override
	public final void a(long msgId, int status) {
		com.jalvatra.e.c message = null;
		synchronized (this) {
			message = sipStore.findById(msgId);
		}
		if (message != null) {
			message.a(status);
			b(message);
		} else {
			Log2.warn("No message for msgId: " + msgId);
		}
	}
}
