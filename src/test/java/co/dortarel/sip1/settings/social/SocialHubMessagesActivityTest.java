/*
 * Exercises the conversation screen against the live server. setUp connects the test's account,
 * logs in the far end, and opens the screen with a REGULAR ContactItem holding the far end's bare
 * JID and the account's row id, passed as EXTRA_CONTACT. Tests send from the screen and check both
 * the far end's collector and the stored rows; they send from the far end and poll the list; they
 * also check presence and subscription traffic through Smack collectors and a manager callback.
 * Menu choices go through onMenuItemSelected with a menu item carrying the row position.
 */
package co.dortarel.sip1.settings.social;

import static co.dortarel.sip1.settings.social.Hub.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.hub.ContactEventAdapter;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.ContactType;
import co.dortarel.sip1.service.hub.HubService;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.XmppUri;
import co.dortarel.sip1.service.xmpp.core.XmppService;
import co.dortarel.sip1.settings.SettingManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

/** erin's conversation with frank, the other party. */
@RunWith(RobolectricTestRunner.class)
public class SocialHubMessagesActivityTest {
	private ServiceController<XmppService> service;
	private ActivityController<SocialHubMessagesActivity> screen;
	private XMPPConnection frank;
	private XmppAccount erin;

	@Before
	public void setUp() throws Exception {
		SettingManagerImpl.reset();
		Hub.clear();
		service = Robolectric.buildService(XmppService.class).create();
		frank = Hub.farEnd("frank");
		erin = Hub.connected("erin");
		ContactItem contact = new ContactItem();
		contact.setType(ContactType.REGULAR);
		contact.setJid("frank@localhost");
		contact.setAccountId(erin.getRowId());
		Intent intent = new Intent().putExtra("EXTRA_CONTACT", contact);
		screen = Robolectric.buildActivity(SocialHubMessagesActivity.class, intent).setup();
	}

	@After
	public void tearDown() {
		frank.disconnect();
		screen.pause().stop().destroy();
		service.destroy();
	}

	private String shownText(int position) {
		ListView list = screen.get().getListView();
		View row = list.getAdapter().getView(position, null, list);
		TextView text = (TextView) row.findViewById(R.id.sh_message_text);
		// Message rows hold an sh_message_text view; a row without one, such as the day's
		// separator, is taken to be a TextView itself and its own text is read.
		return text == null ? ((TextView) row).getText().toString() : text.getText().toString();
	}

	private Callable<Boolean> shows(final int rows, final int position, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ListView list = screen.get().getListView();
				// Both the row count and the text at the position must match, so a list that is
				// still filling in does not pass early.
				return list.getAdapter().getCount() == rows && text.equals(shownText(position));
			}
		};
	}

	private void contextItem(int id, final int position) {
		screen.get().onMenuItemSelected(0, new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		});
	}

	@Test
	public void sendsReceivesCopiesAndDeletesMessages() throws Exception {
		// The collector is created before the send so the message cannot arrive unseen; nextResult
		// waits up to 10 seconds.
		PacketCollector received = frank.createPacketCollector(new PacketTypeFilter(Message.class));
		((EditText) screen.get().findViewById(R.id.edt_message_content)).setText("hello frank");
		screen.get().findViewById(R.id.btn_message_send).performClick();
		assertEquals("hello frank", ((Message) received.nextResult(10000)).getBody());
		// stored once, as sent (4)
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Hub.count("SELECT COUNT(*) FROM xmpp_messages WHERE status = 4 AND body = 'hello frank'") == 1;
			}
		});
		// A total of 1 proves the sent message was not stored a second time.
		assertEquals(1, Hub.count("SELECT COUNT(*) FROM xmpp_messages"));

		Message hi = new Message("erin@localhost", Message.Type.chat);
		hi.setBody("hi erin");
		frank.sendPacket(hi);
		// the day's separator, the sent message, the received one
		waitFor(shows(3, 2, "hi erin"));
		assertEquals("hello frank", shownText(1));

		// Menu item 2 on the received message's row copies its body to the clipboard.
		contextItem(2, 2);
		ClipboardManager clipboard = (ClipboardManager) screen.get().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hi erin", clipboard.getText().toString());

		// Menu item 1 on row 1 deletes the sent message: the list drops to 2 rows with the
		// received message moving to position 1, and one stored row remains.
		contextItem(1, 1);
		waitFor(shows(2, 1, "hi erin"));
		assertEquals(1, Hub.count("SELECT COUNT(*) FROM xmpp_messages"));
	}

	@Test
	public void aSubscriptionRequestIsAnsweredWithOne() throws Exception {
		// no subscription either way to start with
		RosterEntry known = frank.getRoster().getEntry("erin@localhost");
		// The roster lives on the server, so an entry left by an earlier run is removed to start
		// with no subscription.
		if (known != null)
			frank.getRoster().removeEntry(known);
		// Only subscribe presences are collected, and the collector exists before the request goes
		// out so the answer cannot be missed.
		PacketCollector requests = frank.createPacketCollector(new PacketFilter() {
			public boolean accept(Packet packet) {
				return packet instanceof Presence && ((Presence) packet).getType() == Presence.Type.subscribe;
			}
		});
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo("erin@localhost");
		frank.sendPacket(subscribe);
		// erin's app asks for frank's presence in turn
		Packet request = requests.nextResult(20000);
		// A timeout gives a null packet, which is turned into a plain assertion failure; the bare
		// address drops the sender's resource before comparing.
		assertEquals("erin@localhost", request == null ? null : StringUtils.parseBareAddress(request.getFrom()));
	}

	@Test
	public void presenceGoesPastAConversationOpenedFromTheAccountRow() throws Exception {
		// the hub's account row opens a conversation too: its item has no JID
		ContactItem row = new ContactItem();
		// A LABEL item with only an account id is what the account row passes, so this screen has
		// no JID to work with.
		row.setType(ContactType.LABEL);
		row.setAccountId(erin.getRowId());
		ActivityController<SocialHubMessagesActivity> other = Robolectric.buildActivity(SocialHubMessagesActivity.class,
				new Intent().putExtra("EXTRA_CONTACT", row)).setup();
		// The callback may run on another thread while the test thread polls, so the list is a
		// copy-on-write one.
		final List<String> senders = new CopyOnWriteArrayList<String>();
		ContactEventAdapter recorder = new ContactEventAdapter() {
			@Override
			public void onPresenceChanged(XmppPresence presence) {
				senders.add(presence.getFrom());
			}
		};
		// The recorder is registered with the app's XMPP manager and removed in the finally block,
		// so it does not outlive this test even on a timeout.
		VippieApplication.getXmppManager().addCallback(recorder);
		try {
			// frank, added to erin's roster, accepts, and his presence reaches every listener
			HubService hub = new HubService();
			hub.addContact(erin, new XmppContact(new XmppUri("frank", "localhost"), "Frank"));
			hub.shutdown();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return senders.contains("frank@localhost");
				}
			});
		} finally {
			VippieApplication.getXmppManager().removeCallback(recorder);
			// The second screen is torn down here; tearDown handles only the one opened in setUp.
			other.pause().stop().destroy();
		}
	}
}
