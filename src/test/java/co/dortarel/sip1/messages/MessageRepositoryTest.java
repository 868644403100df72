/*
 * Checks that the message store treats a bare number and its sip: form as one conversation, for
 * reading and deleting alike. Each test gets a new store from freshStore, which drops the
 * singleton and empties both message tables before the application hands out the manager.
 */
package co.dortarel.sip1.messages;

import static org.junit.Assert.assertEquals;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;

import com.jalvatra.messaging.Message;
import com.jalvatra.messaging.MessageManager;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message store's rules (MessageRepository over the messages table). */
@RunWith(RobolectricTestRunner.class)
public class MessageRepositoryTest {

	/** The repository is a process-wide singleton over the database; start each test afresh. */
	static MessageManager freshStore() throws Exception {
		// Clearing the private static instance by reflection makes the next getMessageManager
		// build a new repository.
		Field instance = MessageRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		VippieDatabaseHelper.getDatabase().delete("messages", null, null);
		VippieDatabaseHelper.getDatabase().delete("xmpp_messages", null, null);
		return VippieApplication.getMessageManager();
	}

	private MessageManager store;

	@Before
	public void setUp() throws Exception {
		store = freshStore();
	}

	@Test
	public void bareAndSipAddressesAreOneConversation() {
		// One message for the bare number via the full constructor; the assertions read it back
		// with direction 0, while messages from create read back with direction 1.
		store.saveMessage(new UnsavedMessage(-1, 0, "100", "hi", new Date(1000000), 0, -1));
		store.saveMessage(UnsavedMessage.create(0, "sip:100", "hello", new Date(2000000)));
		store.saveMessage(UnsavedMessage.create(0, "200", "other", new Date(3000000)));

		// Asking by sip:100 returns both messages for 100, oldest first, and not the one for 200.
		Vector messages = store.getMessages(0, "sip:100");
		assertEquals(2, messages.size());
		Message received = (Message) messages.get(0);
		assertEquals("hi", received.getText());
		assertEquals(0, received.getDirection());
		assertEquals(1, ((Message) messages.get(1)).getDirection());

		// Deleting by the bare number removes both forms, leaving only the 200 thread.
		store.deleteThread(0, "100");
		assertEquals(0, store.getMessages(0, "sip:100").size());
		assertEquals(1, store.getThreads(0).size());
	}
}
