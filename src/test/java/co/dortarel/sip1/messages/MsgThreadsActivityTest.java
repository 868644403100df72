/*
 * Checks the conversations list against the same setup as MessagesActivityTest. Messages are
 * either saved straight into the MessageManager or arrive through PJSIPWrapper.incomingMessage,
 * and rows are built from the list's adapter and read. Clicks, the new-message button and context
 * items are checked through the intents the activity starts and through the engine and store
 * afterwards. An incoming message is also followed into an open MessagesActivity and the
 * notification manager.
 */
package co.dortarel.sip1.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.messaging.MessageManager;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The conversations (MsgThreadsActivity) and incoming SIP messages, through the store and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public final class MsgThreadsActivityTest {
	/**
	 * Shared with MessagesActivityTest, so it matches the contact added in setUp.
	 */
	private static final String BOB = MessagesActivityTest.BOB;
	/**
	 * Carol is never added as a contact, so her row shows the raw address.
	 */
	private static final String CAROL = "sip:carol@sip.example.org";
	private final SipEngine engine = new SipEngine();
	private MessageManager store;

	@Before
	public void setUp() throws Exception {
		engine.start();
		engine.register();
		store = MessageRepositoryTest.freshStore();
		SipEngine.addContact("Bob", BOB);
	}

	@After
	public void tearDown() {
		engine.stop();
	}

	private static MsgThreadsActivity open() throws InterruptedException {
		MsgThreadsActivity activity = Robolectric.buildActivity(MsgThreadsActivity.class).setup().get();
		SipEngine.settle();
		return activity;
	}

	private static TextView row(MsgThreadsActivity activity, int position, int id) {
		// Builds a fresh row from the list's adapter and returns one of its text views.
		View row = activity.threadsList.getAdapter().getView(position, null, activity.threadsList);
		return (TextView) row.findViewById(id);
	}

	private static boolean bold(TextView view) {
		// && binds tighter than ||, so the typeface is checked only when one is set; either
		// fake-bold paint or a bold typeface counts as bold.
		return view.getPaint().isFakeBoldText() || view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0;
	}

	@Test
	public void listsOneRowPerAddressAndOpensStartsCallsAndDeletes() throws Exception {
		store.saveMessage(UnsavedMessage.create(0, CAROL, "see you", new Date(1000000)));
		store.saveMessage(UnsavedMessage.create(0, BOB, "hello", new Date(2000000)));
		// Only this message is built with the seven-argument constructor, and only Bob's row is
		// expected bold.
		store.saveMessage(new UnsavedMessage(-1, 0, BOB, "hi bob here, how are you doing these days?", new Date(3000000), 0, -1));
		MsgThreadsActivity activity = open();
		assertEquals(2, activity.threadsList.getThreadCount());
		// The test does not depend on row order: row 0 is Bob's if its label starts with "Bob",
		// otherwise row 1 is, and 1 - bob picks Carol's.
		int bob = row(activity, 0, R.id.messages_threads_list_row_address).getText().toString().startsWith("Bob") ? 0 : 1;
		TextView bobRow = row(activity, bob, R.id.messages_threads_list_row_address);
		// The label is the contact name plus the thread's message count; Bob has two messages.
		assertEquals("Bob (2)", bobRow.getText().toString());
		assertTrue("unread", bold(bobRow));
		// The preview is cut to 32 characters, "hi bob here, how are you doing t", followed by
		// "...".
		assertEquals("hi bob here, how are you doing t...", row(activity, bob, R.id.messages_threads_list_row_thumbnail).getText().toString());
		TextView carolRow = row(activity, 1 - bob, R.id.messages_threads_list_row_address);
		assertEquals(CAROL + " (1)", carolRow.getText().toString());
		assertFalse(bold(carolRow));

		// A click opens MessagesActivity on that thread's address, with type 0.
		activity.threadsList.performItemClick(null, bob, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessagesActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(BOB, open.getStringExtra("EXTRA_ADDRESS"));
		assertEquals(0, open.getIntExtra("MESSAGES_TYPE", -1));

		activity.findViewById(R.id.btn_messages_new).performClick();
		Intent start = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessagesActivity.class.getName(), start.getComponent().getClassName());
		// The new-message button opens the conversation without an address, so its picker shows.
		assertNull(start.getStringExtra("EXTRA_ADDRESS"));

		// Item 0 calls the thread's address. Item 1 below deletes the whole thread: both of Bob's
		// messages go, and Carol's thread remains.
		assertTrue(MessagesActivityTest.menu(activity, 0, bob));
		SipEngine.settle();
		assertEquals(BOB, PJSIPWrapper.getCallUri(VippieApplication.getSipManager().getCallsManager().getActiveCall().getId()));

		assertTrue(MessagesActivityTest.menu(activity, 1, bob));
		SipEngine.settle();
		assertEquals(1, activity.threadsList.getThreadCount());
		assertEquals(0, store.getMessages(0, BOB).size());
	}

	@Test
	public void anIncomingMessageShowsInTheListAndItsConversation() throws Exception {
		MsgThreadsActivity list = open();
		assertEquals(0, list.threadsList.getThreadCount());
		// After settling, the already open list has picked up the incoming message and one
		// notification is posted.
		PJSIPWrapper.incomingMessage(BOB, "text/plain", "are you there?");
		SipEngine.settle();
		assertEquals(1, list.threadsList.getThreadCount());
		assertEquals("Bob (1)", row(list, 0, R.id.messages_threads_list_row_address).getText().toString());
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).size());

		MessagesActivity conversation = MessagesActivityTest.open(BOB);
		// Opening the conversation clears that notification and shows the message already stored.
		assertEquals(0, shadowOf(notices).size());
		assertEquals(1, conversation.adapter.getCount());
		PJSIPWrapper.incomingMessage(BOB, "text/plain", "hello?");
		SipEngine.settle();
		// Two settles let the second message reach the open conversation's adapter, where it is
		// appended after the first.
		SipEngine.settle();
		assertEquals(2, conversation.adapter.getCount());
		assertEquals("hello?", ((com.jalvatra.messaging.Message) conversation.adapter.getItem(1)).getText());
	}
}
