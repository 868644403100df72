/*
 * Drives the social hub list screen under Robolectric against the live server. Each test starts
 * from an empty database, a created XmppService, a far-end client logged in, the test's account
 * connected and the hub activity set up; tearDown closes them again. Rows are read straight from
 * the list's adapter: row 0 is the account's separator and later rows are contacts. Roster,
 * presence and message changes arrive asynchronously, so every check polls with waitFor. Context
 * menu choices are simulated by handing the activity a menu item whose menu info carries the row
 * position.
 */
package co.dortarel.sip1.settings.social;

import static co.dortarel.sip1.settings.social.Hub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.XmppContactActivity;
import co.dortarel.sip1.messages.UnsavedMessage;
import co.dortarel.sip1.service.hub.HubService;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppUri;
import co.dortarel.sip1.service.xmpp.core.XmppService;
import co.dortarel.sip1.settings.SettingManagerImpl;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The hub with carol's account; dave is the other party. */
@RunWith(RobolectricTestRunner.class)
public class SocialHubActivityTest {
	private ServiceController<XmppService> service;
	private ActivityController<SocialHubActivity> screen;
	private XMPPConnection dave;
	private XmppAccount carol;

	@Before
	public void setUp() throws Exception {
		// Settings and tables are reset before the service is created, so the service starts from
		// empty state rather than from an earlier test's.
		SettingManagerImpl.reset();
		Hub.clear();
		service = Robolectric.buildService(XmppService.class).create();
		dave = Hub.farEnd("dave");
		carol = Hub.connected("carol");
		screen = Robolectric.buildActivity(SocialHubActivity.class).setup();
	}

	@After
	public void tearDown() {
		dave.disconnect();
		// The screen is walked through pause, stop and destroy before the service goes, after the
		// far-end client has disconnected.
		screen.pause().stop().destroy();
		service.destroy();
	}

	private ListView list() {
		return (ListView) screen.get().findViewById(R.id.sh_contact_list);
	}

	private View row(int position) {
		// No convertView is passed, so each call builds a new row view from the adapter's current
		// data.
		return list().getAdapter().getView(position, null, list());
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private boolean hasRows(int count) {
		// The null check lets the condition be polled before the screen has set an adapter; until
		// then it simply reads false.
		return list().getAdapter() != null && list().getAdapter().getCount() == count;
	}

	private Callable<Boolean> rows(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return hasRows(count);
			}
		};
	}

	private void contextItem(int id, final int position) {
		screen.get().onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The menu info carries only the position; its target view is null and its id is
				// 0.
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		});
	}

	@Test
	public void listsAnAddedContactWithPresenceAvatarAndUnreadCountAndSearches() throws Exception {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// A 4 by 4 PNG is saved in the other party's vCard before the contact is added, so there
		// is an avatar image for the hub to show.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		VCard card = new VCard();
		card.setAvatar(photo.toByteArray());
		card.save(dave);

		// add dave through the contact screen, as the hub's menu does; typed without a domain, he gets
		// the account's domain (localhost), not its server's address
		ShadowActivity hub = shadowOf(screen.get());
		// The add-contact screen is built by hand from the intent the hub started, and its result
		// is fed back with receiveResult, since Robolectric does not pass results between
		// activities by itself.
		hub.clickMenuItem(R.id.add_xmpp_contact);
		Intent request = hub.getNextStartedActivityForResult().intent;
		XmppContactActivity add = Robolectric.buildActivity(XmppContactActivity.class, request).setup().get();
		((EditText) add.findViewById(R.id.jid_edt)).setText("dave");
		((EditText) add.findViewById(R.id.name_edt)).setText("Dave");
		add.findViewById(R.id.btn_left).performClick();
		hub.receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		// the account's separator, then dave: online once he accepted, with his avatar
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A drawable whose created-from resource id is -1 was not loaded from a resource,
				// so the avatar shows the decoded image rather than a placeholder drawable.
				return hasRows(2) && "Dave".equals(text(1, R.id.sh_contact_name))
						&& shadowOf(((ImageView) row(1).findViewById(R.id.sh_contact_presence_icon)).getDrawable()).getCreatedFromResId() == R.drawable.ic_list_contact_online
						&& shadowOf(((ImageView) row(1).findViewById(R.id.sh_contact_avatar)).getDrawable()).getCreatedFromResId() == -1;
			}
		});
		// Row 0 is the account's separator, and its additional text shows the account's connection
		// state.
		assertEquals("Connected", text(0, R.id.additional_text));

		// The message goes to the account's bare address, so the server routes it to the app's
		// session.
		Message hello = new Message("carol@localhost", Message.Type.chat);
		hello.setBody("hello carol");
		dave.sendPacket(hello);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The test waits for the stored message before returning to the screen, so the
				// unread count has a row to count.
				return Hub.count("SELECT COUNT(*) FROM xmpp_messages WHERE address = 'dave@localhost'") == 1;
			}
		});
		// back on the hub, the row counts the unread message
		screen.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hasRows(2) && "1".equals(text(1, R.id.sh_unread_messages));
			}
		});

		EditText search = (EditText) screen.get().findViewById(R.id.sh_search_input);
		search.requestFocus();
		search.setText("zz");
		// "zz" matches no contact, leaving only the separator (1 row); "dav" matches the contact
		// again, so the list goes back to 2 rows.
		waitFor(rows(1));
		search.setText("dav");
		waitFor(rows(2));
	}

	@Test
	public void withNoAccountLeftOkOnTheAddContactScreenClosesIt() throws Exception {
		// carol's account removed, as the accounts screen's Remove does
		HubService accounts = new HubService();
		// The test waits on the account table, not on the screen, because the removal completes
		// asynchronously.
		accounts.removeAccount(carol);
		accounts.shutdown();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Hub.count("SELECT COUNT(*) FROM account") == 0;
			}
		});

		ShadowActivity hub = shadowOf(screen.get());
		hub.clickMenuItem(R.id.add_xmpp_contact);
		XmppContactActivity add = Robolectric.buildActivity(XmppContactActivity.class, hub.getNextStartedActivityForResult().intent).setup().get();
		((EditText) add.findViewById(R.id.jid_edt)).setText("dave");
		add.findViewById(R.id.btn_left).performClick();
		// With no account left, OK does not add the contact: the screen finishes with
		// RESULT_CANCELED.
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
	}

	@Test
	public void removesAContactAndDeletesItsConversation() throws Exception {
		HubService hub = new HubService();
		// The contact is added through HubService directly; two rows means the separator and the
		// new contact.
		hub.addContact(carol, new XmppContact(new XmppUri("dave", "localhost"), "Dave"));
		hub.shutdown();
		waitFor(rows(2));
		VippieApplication.getMessageManager().saveMessage(new UnsavedMessage(-1, 1, "dave@localhost", "hi", new Date(), 0, -1));

		// Menu item 1 on the contact's row clears its conversation; the whole message table must
		// become empty, not just the contact's rows.
		contextItem(1, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Hub.count("SELECT COUNT(*) FROM xmpp_messages") == 0;
			}
		});

		// Menu item 0 on the same row removes the contact, leaving only the separator.
		contextItem(0, 1);
		waitFor(rows(1));
	}
}
