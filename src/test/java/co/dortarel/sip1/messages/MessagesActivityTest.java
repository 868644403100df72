/*
 * Drives the single-conversation screen end to end under Robolectric. Each test starts and
 * registers alice through SipEngine, empties the message store and adds Bob as a contact. It then
 * opens MessagesActivity with an Intent and acts on its views. Outgoing traffic is read back from
 * PJSIPWrapper, and stored state from the MessageManager. Every engine or UI step is followed by
 * SipEngine.settle, so background and main-looper work has finished before an assert reads the
 * adapter, the store or a view. The static open and menu helpers are reused by
 * MsgThreadsActivityTest.
 */
package co.dortarel.sip1.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.messaging.Message;
import com.jalvatra.messaging.MessageManager;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipUri;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** A conversation (MessagesActivity) with bob, through the message store and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public final class MessagesActivityTest {
	/**
	 * Bob's address: the key the store files his conversation under, and the target the engine
	 * records for sends and calls.
	 */
	static final String BOB = "sip:bob@sip.example.org";
	private final SipEngine engine = new SipEngine();
	private MessageManager store;

	@Before
	public void setUp() throws Exception {
		engine.start();
		engine.register();
		// Comes after registration, so each test sees only the messages it saves itself.
		store = MessageRepositoryTest.freshStore();
		// With this contact, the title and the row sender show "Bob" instead of the raw address.
		SipEngine.addContact("Bob", BOB);
	}

	@After
	public void tearDown() {
		engine.stop();
	}

	/**
	 * Opens the conversation as the threads list does, with type 0. A null address leaves the
	 * extra out, which brings up the address picker.
	 */
	static MessagesActivity open(String address) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("MESSAGES_TYPE", 0);
		if (address != null)
			intent.putExtra("EXTRA_ADDRESS", address);
		// setup() runs create, start and resume, so the list is loaded before settle lets engine
		// callbacks such as presence land.
		MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
		SipEngine.settle();
		return activity;
	}

	/**
	 * Types into the message field and presses Send, the path a user takes. Send is disabled
	 * without an address, so one must already be set.
	 */
	private static void send(MessagesActivity activity, String text) throws InterruptedException {
		((EditText) activity.findViewById(R.id.edt_message_content)).setText(text);
		activity.findViewById(R.id.btn_message_send).performClick();
		// Two settles give ten rounds of engine and looper draining, and the caller's asserts on
		// status and list run only after them.
		SipEngine.settle();
		SipEngine.settle();
	}

	/** Picks the context menu item for the message in that row. */
	static boolean menu(android.app.Activity activity, int id, final int position) {
		MenuItem item = new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The row goes in as both position and id, with no target view, so the handler
				// finds the message whichever of the two it reads.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
		return activity.onMenuItemSelected(0, item);
	}

	private static String status(MessagesActivity activity, int position) {
		// A null convertView makes the adapter build a new row, so the text reflects the message's
		// current state.
		View row = activity.adapter.getView(position, null, activity.getListView());
		return ((TextView) row.findViewById(R.id.messages_list_row_date)).getText().toString();
	}

	@Test
	public void showsTheConversationSendsCopiesCallsAndDeletes() throws Exception {
		// The second argument 0 matches the type the screen is opened with; the chat test below
		// shows a type-1 message is not listed here.
		store.saveMessage(new UnsavedMessage(-1, 0, BOB, "hi", new Date(1000000), 0, -1));
		MessagesActivity activity = open(BOB);
		assertEquals("Bob", ((TextView) activity.findViewById(R.id.activity_title_text)).getText().toString());
		assertEquals(1, activity.adapter.getCount());
		// Opening the conversation marked the stored message read.
		assertTrue("seen, so read", ((Message) store.getMessages(0, BOB).get(0)).isRead());
		View row = activity.adapter.getView(0, null, activity.getListView());
		assertEquals("Bob", ((TextView) row.findViewById(R.id.messages_list_row_address)).getText().toString());

		send(activity, "hello");
		// The engine records the last outgoing message as address, content type and body,
		// separated by spaces.
		assertEquals(BOB + " text/plain hello", PJSIPWrapper.getLastMessage());
		assertEquals(2, activity.adapter.getCount());
		// Status 4 is what a delivered send reaches; the row renders it as "Sent Today " plus the
		// time.
		assertEquals(4, ((Message) activity.adapter.getItem(1)).getStatus());
		assertTrue(status(activity, 1).startsWith("Sent Today "));
		assertEquals("", ((EditText) activity.findViewById(R.id.edt_message_content)).getText().toString());

		// Message type "1" makes the next send go out as message/cpim. Its From names alice, whom
		// SipEngine configured.
		VippieApplication.getSettings().getPreferenceStore().setString("settings_key_message_type", "1");
		send(activity, "wrapped");
		String cpim = PJSIPWrapper.getLastMessage();
		assertTrue(cpim, cpim.startsWith(BOB + " message/cpim From: <sip:alice@sip.example.org"));
		assertTrue(cpim, cpim.contains("To: <" + BOB + ">\r\nDateTime: ") && cpim.endsWith("Content-type: text/plain;charset=utf-8\r\n\r\nwrapped"));

		// Item 4 on row 0 copies that message's text, so the clipboard holds the first message,
		// "hi".
		assertTrue(menu(activity, 4, 0));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Item 0 calls the row's address, and the engine's record of the active call must point at
		// Bob.
		assertTrue(menu(activity, 0, 0));
		SipEngine.settle();
		assertEquals(BOB, PJSIPWrapper.getCallUri(VippieApplication.getSipManager().getCallsManager().getActiveCall().getId()));
		// the call keeps bob's address after the screen released the one it parsed
		assertEquals(BOB, VippieApplication.getSipManager().getCallsManager().getActiveCall().getRemoteUri().getAddress());

		// Item 2 deletes row 0: of the three messages (hi, hello, wrapped), two remain in both the
		// list and the store.
		assertTrue(menu(activity, 2, 0));
		SipEngine.settle();
		assertEquals(2, activity.adapter.getCount());
		assertEquals(2, store.getMessages(0, BOB).size());
	}

	@Test
	public void whileUnregisteredASendFailsAndAResendGoesOut() throws Exception {
		MessagesActivity activity = open(BOB);
		// Waits up to 100 settles, stopping as soon as isRegistered turns false.
		VippieApplication.unregister();
		for (int i = 0; i < 100 && VippieApplication.isRegistered(); i++)
			SipEngine.settle();
		send(activity, "later");
		// The unregistered send is refused with a toast but still stored, with status 32; the
		// third test shows this renders as "Not sent ".
		assertEquals("Not registered", ShadowToast.getTextOfLatestToast());
		assertEquals(32, ((Message) store.getMessages(0, BOB).get(0)).getStatus());
		// Passes when nothing went out at all (null) or when the last outgoing message is a
		// different one.
		assertFalse(PJSIPWrapper.getLastMessage() != null && PJSIPWrapper.getLastMessage().contains("later"));

		// Registers again first; item 1 then resends row 0, and the same stored message moves from
		// 32 to 4.
		engine.register();
		assertTrue(menu(activity, 1, 0));
		SipEngine.settle();
		assertEquals(BOB + " text/plain later", PJSIPWrapper.getLastMessage());
		assertEquals(4, ((Message) store.getMessages(0, BOB).get(0)).getStatus());
	}

	@Test
	public void aMessageTheEngineRefusesShowsNotSent() throws Exception {
		MessagesActivity activity = open(null);
		((EditText) activity.findViewById(R.id.edt_address)).setText("bob smith");
		send(activity, "hello");
		assertEquals(32, ((Message) store.getMessages(0, "bob smith").get(0)).getStatus());
		assertTrue(status(activity, 0).startsWith("Not sent "));
	}

	@Test
	public void aChatConversationShowsItsOwnMessages() throws Exception {
		store.saveMessage(new UnsavedMessage(-1, 1, "dave@localhost", "hi from chat", new Date(1000000), 0, -1));
		store.saveMessage(new UnsavedMessage(-1, 0, "dave@localhost", "hi over sip", new Date(2000000), 0, -1));
		// Built by hand because open() always asks for type 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("MESSAGES_TYPE", 1).putExtra("EXTRA_ADDRESS", "dave@localhost");
		MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
		SipEngine.settle();
		// Both messages share the address, but only the one saved with type 1 is listed.
		assertEquals(1, activity.adapter.getCount());
		assertEquals("hi from chat", ((Message) activity.adapter.getItem(0)).getText());
	}

	@Test
	public void aNewIntentShowsTheNewContactsPresence() throws Exception {
		PJSIPWrapper.setPresence(BOB, 2, "online");
		// Bob gets state 2, "online", in the engine and a subscription, so the first screen shows
		// the online icon.
		VippieApplication.getSipManager().getPresenceManager().setSubscribed(SipUri.parse(BOB), true);
		SipEngine.settle();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("MESSAGES_TYPE", 0);
		ActivityController<MessagesActivity> screen = Robolectric.buildActivity(MessagesActivity.class, new Intent(intent).putExtra("EXTRA_ADDRESS", BOB)).setup();
		SipEngine.settle();
		ImageView status = (ImageView) screen.get().findViewById(R.id.activity_title_status);
		assertEquals(R.drawable.ic_list_contact_online, shadowOf(status.getDrawable()).getCreatedFromResId());

		// The same activity instance receives Carol's address. The ImageView fetched earlier is
		// updated in place and switches to the empty icon, since Carol has no presence.
		screen.newIntent(new Intent(intent).putExtra("EXTRA_ADDRESS", "sip:carol@sip.example.org"));
		SipEngine.settle();
		assertEquals(R.drawable.ic_list_contact_status_empty, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutAnAddressThePickerGivesIt() throws Exception {
		MessagesActivity activity = open(null);
		View send = activity.findViewById(R.id.btn_message_send);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.address_picker).getVisibility());
		((EditText) activity.findViewById(R.id.edt_message_content)).setText("hey");
		// Text alone is not enough: Send stays disabled until an address is chosen.
		assertFalse("no address yet", send.isEnabled());
		activity.findViewById(R.id.btn_address_pick).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The picker's result carries a parsed SipUri under "uri"; the field then shows only its
		// user part, "carol".
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uri", SipUri.parse("sip:carol@sip.example.org")));
		assertEquals("carol", ((EditText) activity.findViewById(R.id.edt_address)).getText().toString());
		assertTrue(send.isEnabled());
		send(activity, "hey");
		assertEquals(View.GONE, activity.findViewById(R.id.address_picker).getVisibility());
		assertEquals("sip:carol@sip.example.org text/plain hey", PJSIPWrapper.getLastMessage());
		// The message went out to the full URI but is stored under the displayed "carol".
		assertEquals(1, store.getMessages(0, "carol").size());
		assertEquals(1, activity.adapter.getCount());
	}
}
