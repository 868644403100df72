package co.dortarel.sip1.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;

import com.jalvatra.messaging.Message;
import com.jalvatra.messaging.MessageListener;
import com.jalvatra.messaging.MessageManager;
import com.jalvatra.messaging.MessageThread;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageRepositoryTest {

	/** The repository is a process-wide singleton over the database; start each test afresh. */
	static MessageManager freshStore() throws Exception {
		Field instance = MessageRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		VippieDatabaseHelper.getDatabase().delete("messages", null, null);
		return VippieApplication.getMessageManager();
	}

	private MessageManager store;

	@Before
	public void setUp() throws Exception {
		store = freshStore();
	}

	@Test
	public void bareAndSipAddressesAreOneConversation() {
		store.saveMessage(new UnsavedMessage(-1, 0, "100", "hi", new Date(1000000), 0, -1));
		store.saveMessage(UnsavedMessage.create(0, "sip:100", "hello", new Date(2000000)));
		store.saveMessage(UnsavedMessage.create(0, "200", "other", new Date(3000000)));

		Vector messages = store.getMessages(0, "sip:100");
		assertEquals(2, messages.size());
		Message received = (Message) messages.get(0);
		assertEquals("hi", received.getText());
		assertEquals(0, received.getDirection());
		assertEquals(1, ((Message) messages.get(1)).getDirection());

		store.deleteThread(0, "100");
		assertEquals(0, store.getMessages(0, "sip:100").size());
		assertEquals(1, store.getThreads(0).size());
	}

	@Test
	public void threadsShowTheLastMessageAndUnreadUntilMarkedRead() {
		store.saveMessage(UnsavedMessage.create(0, "sip:300", "out", new Date(1000000)));
		Message in = store.saveMessage(new UnsavedMessage(-1, 0, "sip:300", "in", new Date(2000000), 0, -1));

		MessageThread thread = (MessageThread) store.getThreads(0).get(0);
		assertEquals("sip:300", thread.getAddress());
		assertEquals(2, thread.getMessageCount());
		assertEquals("in", thread.getLastMessage().getText());
		assertTrue(thread.hasUnread());

		in.markAsRead();
		store.updateMessage(in);
		thread = (MessageThread) store.getThreads(0).get(0);
		assertFalse(thread.hasUnread());
		assertEquals(0, thread.getLastMessage().getDirection());
	}

	@Test
	public void listenersHearOfNewAndChangedMessages() {
		final List<String> events = new ArrayList<String>();
		store.addListener(new MessageListener() {
			@Override
			public void onMessagesChanged(int type) {
				events.add("changed " + type);
			}

			@Override
			public void onMessageChanged(Message message) {
				events.add("status " + message.getStatus());
			}
		});
		Message sent = store.saveMessage(UnsavedMessage.create(0, "sip:400", "x", new Date()));
		store.setStatus(sent.getId(), 32);
		store.deleteMessage(0, sent.getId());

		assertEquals("[changed 0, status 32, changed 0]", events.toString());
		assertEquals(0, store.getThreads(0).size());
	}

	@Test
	public void theEngineDeliversIncomingMessagesAndSendResults() throws Exception {
		SipEngine engine = new SipEngine();
		engine.start();
		try {
			engine.register();
			store = freshStore();
			Message sent = store.saveMessage(UnsavedMessage.create(0, "sip:bob@sip.example.org", "ping", new Date(1000000)));
			assertTrue(VippieApplication.getSipManager().getMessageSender().send(
					new SipMessage("text/plain", SipUri.parse("sip:bob@sip.example.org"), null, "ping"), sent.getId()));
			PJSIPWrapper.incomingMessage("sip:bob@sip.example.org", "text/plain", "pong");
			SipEngine.settle();

			Vector messages = store.getMessages(0, "sip:bob@sip.example.org");
			assertEquals(2, messages.size());
			assertEquals(4, ((Message) messages.get(0)).getStatus());
			Message received = (Message) messages.get(1);
			assertEquals("pong", received.getText());
			assertFalse(received.isRead());
		} finally {
			engine.stop();
		}
	}
}
