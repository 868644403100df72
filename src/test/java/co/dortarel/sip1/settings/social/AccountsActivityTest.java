/*
 * Drives the chat-accounts screen with XmppService running. Accounts are added through the type
 * picker and account dialog, or come from the Hub helper, and their row in AccountsActivity is
 * read while waitFor polls a condition. Stored accounts are read back through AccountMapper from
 * the app database, and live streams through Hub.stream. Each change made in the UI is thus
 * checked in the row, the store and the connection. The tests cover presence, edits, removal, a
 * stream the server ends, retries against a refused port, and a sign-in whose token is logged out
 * on removal.
 */
package co.dortarel.sip1.settings.social;

import static co.dortarel.sip1.settings.social.Hub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.hub.db.AccountMapper;
import co.dortarel.sip1.service.hub.ContactEventAdapter;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;
import co.dortarel.sip1.service.xmpp.core.XmppManagerImpl;
import co.dortarel.sip1.service.xmpp.core.XmppService;
import co.dortarel.sip1.settings.SettingManagerImpl;

import com.valtelor.task.Callback;
import com.valtelor.task.ChatServer;
import com.valtelor.task.Dispatcher;
import com.valtelor.task.RequestException;
import com.valtelor.task.TaskLauncher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {
	/**
	 * Created in setUp before any screen, and destroyed in tearDown.
	 */
	private ServiceController<XmppService> service;
	/**
	 * Every test assigns it; tearDown pauses, stops and destroys it.
	 */
	private ActivityController<AccountsActivity> screen;

	@Before
	public void setUp() throws Exception {
		SettingManagerImpl.reset();
		Hub.clear();
		service = Robolectric.buildService(XmppService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
		screen.pause().stop().destroy();
	}

	private View row() {
		ListView list = (ListView) screen.get().findViewById(R.id.sh_accounts_list);
		// Null when the list is empty; otherwise a fresh view for the first account.
		return list.getAdapter().getCount() == 0 ? null : list.getAdapter().getView(0, null, list);
	}

	private Callable<Boolean> rowShows(final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Rebuilds the row on each call, so polling sees the latest state; false while
				// there is no row.
				return row() != null && text.equals(((TextView) row().findViewById(id)).getText().toString());
			}
		};
	}

	private void contextItem(int id) {
		RoboMenuItem item = new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// Row 0 as both position and id, since the tests hold one account.
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		// Item 1 edits the account and item 2 removes it, as the tests show.
		screen.get().onContextItemSelected(item);
	}

	private XmppAccount stored() {
		return (XmppAccount) AccountMapper.getAll(VippieDatabaseHelper.getDatabase()).get(0);
	}

	/** The Graph's answer to "me" for a token, asked through the app's TaskLauncher. */
	private static String me(String token) throws Exception {
		Dispatcher session = new Dispatcher("FACEBOOK_APP_ID");
		session.setAccessToken(token);
		final BlockingQueue<String> answer = new LinkedBlockingQueue<String>();
		// Whichever callback fires puts its answer, a response or an exception's text, into the
		// queue.
		new TaskLauncher(session).launchWithBundle("me", new Bundle(), "GET", new Callback() {
			public void onComplete(String response) {
				answer.add(response);
			}

			public void onIOException(IOException e) {
				answer.add(e.toString());
			}

			public void onFileNotFoundException(FileNotFoundException e) {
				answer.add(e.toString());
			}

			public void onMalformedUrlException(MalformedURLException e) {
				answer.add(e.toString());
			}

			public void onRequestError(RequestException e) {
				answer.add(e.toString());
			}
		});
		// Waits up to 20 seconds and returns null if no callback fired by then.
		return answer.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void addsACustomServerAccountThatConnects() throws Exception {
		screen = Robolectric.buildActivity(AccountsActivity.class).setup();
		// no account yet: the type picker opens by itself, with the types a user adds
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Only these three types are offered; item 2 is the custom server.
		assertEquals("[Google Talk, Facebook chat, XMPP server]", Arrays.toString(picker.getItems()));
		picker.clickOnItem(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.account_username)).setText("alice");
		((EditText) dialog.findViewById(R.id.account_password)).setText("secret");
		((EditText) dialog.findViewById(R.id.account_host)).setText("127.0.0.1");
		((EditText) dialog.findViewById(R.id.account_port)).setText("5222");
		((EditText) dialog.findViewById(R.id.account_service)).setText("localhost");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(rowShows(R.id.sh_connection_state, "Connected"));
		assertEquals("alice", ((TextView) row().findViewById(R.id.sh_account_name)).getText().toString());
		// Stored under the login typed in the dialog.
		assertEquals("alice", stored().getLogin());
	}

	@Test
	public void setsOwnPresenceAndPresenceText() throws Exception {
		// Hub.connected supplies alice's account before the screen opens, so her row reaches
		// Connected.
		Hub.connected("alice");
		screen = Robolectric.buildActivity(AccountsActivity.class).setup();
		waitFor(rowShows(R.id.sh_connection_state, "Connected"));
		setAwayWithText("in a meeting");
	}

	/** Away from the row's presence picker, then the text from the row's text dialog. */
	private void setAwayWithText(String text) throws Exception {
		// Item 1 of the presence picker stores presence 3.
		pickPresence(1, 3);

		row().findViewById(R.id.sh_account_presence_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.account_presence_status)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row shows the new text once the account has applied it.
		waitFor(rowShows(R.id.sh_account_presence_text, text));
		assertEquals(3, stored().getPresence());
	}

	@Test
	public void anEditedServerAndAWrongPasswordAreStoredAndRemovingDropsTheAccount() throws Exception {
		Hub.connected("alice");
		screen = Robolectric.buildActivity(AccountsActivity.class).setup();
		waitFor(rowShows(R.id.sh_connection_state, "Connected"));

		// the server's address alone is edited: stored, and the account connects there
		contextItem(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.account_host)).setText("localhost");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stored host, the live stream's host and its authentication must all agree before the
		// test goes on.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				XMPPConnection stream = Hub.stream(stored());
				return "localhost".equals(stored().getHost()) && stream != null && "localhost".equals(stream.getHost())
						&& stream.isAuthenticated();
			}
		});

		// With a wrong password, the row reports invalid credentials, and the edited password is
		// stored anyway.
		contextItem(1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.account_password)).setText("wrong");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(rowShows(R.id.sh_account_presence_text, "Invalid credentials"));
		assertEquals("wrong", stored().getPassword());
		// the edited account has one handler, and the refused login's stream is closed, not left
		// open on the server
		assertEquals(1, XmppManagerImpl.instance().getUnmodifiableHandlers().size());
		XMPPConnection stream = Hub.stream(stored());
		assertEquals(false, stream != null && stream.isConnected());

		// Item 2 removes the account; the row and the stored record must both disappear.
		contextItem(2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row() == null && AccountMapper.count(VippieDatabaseHelper.getDatabase()) == 0;
			}
		});
	}

	@Test
	public void aStreamThatTheServerEndsShowsDisconnected() throws Exception {
		XmppAccount account = Hub.connected("alice");
		screen = Robolectric.buildActivity(AccountsActivity.class).setup();
		waitFor(rowShows(R.id.sh_connection_state, "Connected"));
		// the server ends the stream without an error, as it answers a closing stream
		Hub.stream(account).sendPacket(new Packet() {
			@Override
			public String toXML() {
				return "</stream:stream>";
			}
		});
		waitFor(rowShows(R.id.sh_connection_state, "Disconnected"));
	}

	@Test
	public void aServerThatIsDownIsRetried() throws Exception {
		// A copy-on-write list, because the callback adds states from another thread while waitFor
		// reads them.
		final List<ConnectionState> states = new CopyOnWriteArrayList<ConnectionState>();
		ContactEventAdapter recorder = new ContactEventAdapter() {
			@Override
			public void onConnectionStateChanged(XmppAccount account, ConnectionState state, XmppError error) {
				states.add(state);
			}
		};
		VippieApplication.getXmppManager().addCallback(recorder);
		XmppAccount account = Hub.account(AccountType.CUSTOM, "alice", "secret");
		// No server answers on this port, so every attempt is refused.
		account.setPort(5299);
		screen = Robolectric.buildActivity(AccountsActivity.class).setup();
		// Added through the screen's accountService after setup, so the row appears on the open
		// screen.
		screen.get().accountService.addAccount(account);
		// the refused connection is tried again after a backoff of 4 s; the row keeps showing it
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// True only once CONNECTING is seen twice: [CONNECTING, …, CONNECTING] gives 2 >
				// 0, while none gives -1 > -1, which is false.
				return states.lastIndexOf(ConnectionState.CONNECTING) > states.indexOf(ConnectionState.CONNECTING);
			}
		});
		waitFor(rowShows(R.id.sh_connection_state, "Connecting…"));
		// Removed so the recorder does not stay registered with the app's XMPP manager after the
		// test.
		VippieApplication.getXmppManager().removeCallback(recorder);

		// set offline, then online again while the server is still down: the choice is stored
		pickPresence(5, 7);
		pickPresence(0, 2);
	}

	/** Picks the item from the row's presence picker and waits until the account stores the presence. */
	private void pickPresence(int item, final int presence) throws Exception {
		// The status view opens the presence picker as a dialog.
		row().findViewById(R.id.sh_account_status).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stored().getPresence() == presence;
			}
		});
	}

	@Test
	public void signsInWithFacebookChatsPostsItsPresenceAndRemovingLogsOut() throws Exception {
		// Closed in finally, so the chat server does not outlast a failing test.
		ChatServer chat = new ChatServer();
		try {
			// The sign-in answers with this user: its id becomes the login, and its name the row
			// title.
			Dispatcher.setUser("100042", "Fiona Example", "");
			screen = Robolectric.buildActivity(AccountsActivity.class).setup();
			// Item 1 of the type picker, which opened by itself because there is no account.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			waitFor(rowShows(R.id.sh_account_name, "Fiona Example"));
			XmppAccount account = stored();
			assertEquals("100042", account.getLogin());
			assertEquals(true, account.getToken() != null);

			// the chat session logs in with the token; the presence text goes out as a feed post
			waitFor(rowShows(R.id.sh_connection_state, "Connected"));
			setAwayWithText("at the beach");

			// removing the account logs it out of Facebook: its token no longer answers
			final String token = account.getToken();
			// Before removal, the token still answers with the user's name.
			assertEquals(true, me(token).contains("Fiona Example"));
			contextItem(2);
			waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					// Polled until the row is gone and the same token's answer carries an
					// OAuthException.
					return row() == null && me(token).contains("OAuthException");
				}
			});
		} finally {
			chat.close();
		}
	}
}
