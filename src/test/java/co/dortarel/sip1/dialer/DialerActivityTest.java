/*
 * Drives the dialer screen end to end under Robolectric: each test starts from a registered SIP
 * service, two call log rows and a fresh dialer, then presses keys, taps rows or menus and checks
 * the dialled SIP URI, the list, dialogs and started screens. setUp resets the static managers,
 * stores the account, binds the application to a running SipService and only then builds the
 * dialer, so the dialer's start request finds the service. settle() follows every step that hands
 * work to the SIP layer, alternating between the wrapper and the main looper so that work passed
 * between them completes before the assertions run.
 */
package co.dortarel.sip1.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.callslog.CallsLogActivity;
import co.dortarel.sip1.dialer.widget.buttons.DialpadButton;
import co.dortarel.sip1.contacts.ContactManager;
import co.dortarel.sip1.contacts.ContactsActivity;
import co.dortarel.sip1.messages.MsgThreadsActivity;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsActivity;
import co.dortarel.sip1.settings.SettingsStore;
import co.dortarel.sip1.settings.social.SocialHubActivity;
import co.dortarel.sip1.util.AppUtils;

import com.android.providers.contacts.ContactsProvider;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.VpsServer;

@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {
	/**
	 * Kept so the second start command and tearDown act on the same service instance the
	 * application binds to.
	 */
	private ServiceController<SipService> service;
	/**
	 * The dialer under test, built in setUp; tests read its dialpad, contactsList and handler
	 * fields directly.
	 */
	private DialerActivity dialer;

	@Before
	public void setUp() throws Exception {
		// Static managers survive between tests in the same JVM, so they are reset before anything
		// reads settings or the SIP wrapper.
		SettingManagerImpl.reset();
		ContactManager.reset();
		PJSIPWrapper.reset();
		VpsServer.clear();
		// Registers a contacts provider under the contacts authority so the dialer's contact
		// queries resolve in the test.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		// Gives the wrapper a registrar account matching the stored user name and password, so
		// registration can succeed.
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		// The balance is stored in comma-decimal form;
		// theStatusBarShowsTheRegistrationAndTheBalance expects it shown as 12.50.
		VpsServer.setBalance("alice", "12,5 EUR");
		service = Robolectric.buildService(SipService.class).create().startCommand(0, 1);
		// Makes any bindService to SipService from the application receive the binder of this
		// running service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), SipService.class), service.get().onBind(new Intent()));
		// Clearing the table first leaves exactly the two rows below, which the list-size
		// assertions count on; 777 is added last, so it is the newest.
		VippieDatabaseHelper.getDatabase().delete("calllog", null, null);
		VippieApplication.getCallLog().addCallLogEntry(SipUri.parse("5551234"), 1, 10, new Date());
		VippieApplication.getCallLog().addCallLogEntry(SipUri.parse("777"), 2, 0, new Date());
		dialer = Robolectric.buildActivity(DialerActivity.class, new Intent("ACTION_NO_SPLASH")).setup().get();
		// The start the SIP manager asked for reaches the running service, which says it is up.
		settle();
		// Second start command, startId 2, delivered after the dialer's start request has been
		// processed.
		service.startCommand(0, 2);
		// Waits at most 100 settle rounds for registration, so a registration that never comes
		// ends setUp instead of hanging; tests that need it then fail on their assertions.
		for (int i = 0; i < 100 && !VippieApplication.isRegistered(); i++)
			settle();
		settle();
	}

	@After
	public void tearDown() {
		// Destroys this test's service; each setUp builds its own.
		service.destroy();
	}

	/**
	 * Five rounds of a short sleep, a wait for the wrapper to go idle and a drain of the main
	 * looper; repeating lets work that passes back and forth between the wrapper and the UI thread
	 * finish.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger on the key and off again, as the touch screen gives it. */
	private void press(int key) {
		View view = dialer.findViewById(key);
		// Down at time 0 and up at 10 ms is far below the long-press timeout, so it counts as a
		// tap; the looper drain afterwards runs the key's posted work.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		return dialer.contactsList.getListView();
	}

	private static SipCall activeCall() {
		// Null when no call is up, which the empty-number and voicemail tests rely on.
		return VippieApplication.getSipManager().getCallsManager().getActiveCall();
	}

	@Test
	public void typesANumberThatNarrowsTheListAndCallsIt() throws Exception {
		// Both seeded call log rows show while the number is empty.
		assertEquals(2, list().getAdapter().getCount());
		// Key tones are on by default: the keys play from the dialpad's sound pool.
		assertNotNull(((DialpadButton) dialer.findViewById(R.id.dialpad_btn_7)).getSoundPool());
		press(R.id.dialpad_btn_7);
		press(R.id.dialpad_btn_5);
		assertEquals("75", dialer.dialpad.getNumber());
		// No row contains 75, so the filter leaves none; after 77 only the 777 row matches.
		assertEquals(0, list().getAdapter().getCount());
		press(R.id.dialpad_btn_bckspace);
		press(R.id.dialpad_btn_7);
		assertEquals("77", dialer.dialpad.getNumber());
		assertEquals(1, list().getAdapter().getCount());
		// Holding backspace clears the number, and the list shows every row again.
		View backspace = dialer.findViewById(R.id.dialpad_btn_bckspace);
		backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Advancing the main looper by one second while the key is still down lets the long-press
		// timeout fire before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		backspace.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("", dialer.dialpad.getNumber());
		assertEquals(2, list().getAdapter().getCount());
		press(R.id.dialpad_btn_7);
		press(R.id.dialpad_btn_7);

		press(R.id.btn_dialer_call);
		settle();
		assertEquals("sip:77@sip.example.org", PJSIPWrapper.getCallUri(activeCall().getId()));
	}

	@Test
	public void anEmptyNumberIsNotDialled() throws Exception {
		// The dialpad is empty here, since setUp types nothing.
		press(R.id.btn_dialer_call);
		settle();
		assertNull(activeCall());
	}

	@Test
	public void aRowIsCalledOnTapAndItsMenuChecksTheRate() throws Exception {
		// The newest call comes first.
		list().performItemClick(null, 1, 0);
		settle();
		// Position 1 is the older row, 5551234, since 777 was logged last.
		assertEquals("sip:5551234@sip.example.org", PJSIPWrapper.getCallUri(activeCall().getId()));

		// A context menu is built by hand for row 0 (777) and filled the way the framework would
		// before showing it.
		ContextMenuBuilder menu = new ContextMenuBuilder(dialer);
		AdapterContextMenuInfo info = new AdapterContextMenuInfo(list(), 0, 0);
		menu.setCurrentMenuInfo(info);
		dialer.onCreateContextMenu(menu, list(), info);
		assertNotNull(menu.findItem(2));
		// The item is selected through the context-menu path; the started intent must open
		// CheckrateActivity with the row's number as its prefix.
		dialer.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.findItem(6));
		Intent rate = shadowOf(dialer).getNextStartedActivity();
		assertEquals(CheckrateActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("777", rate.getStringExtra("EXTRA_PREFIX"));
	}

	@Test
	public void voicemailIsALongPressOnOne() throws Exception {
		// With no voice number stored, a long press on 1 only shows an error toast.
		dialer.findViewById(R.id.dialpad_btn_1).performLongClick();
		assertEquals(dialer.getString(R.string.empty_voice_number_error), ShadowToast.getTextOfLatestToast());
		assertNull(activeCall());

		VippieApplication.getSettings().getPreferenceStore().setString("settings_key_voice", "999");
		dialer.findViewById(R.id.dialpad_btn_1).performLongClick();
		settle();
		// Once settings_key_voice is set, the long press both puts 999 on the dialpad and dials
		// it.
		assertEquals("999", dialer.dialpad.getNumber());
		assertEquals("sip:999@sip.example.org", PJSIPWrapper.getCallUri(activeCall().getId()));
	}

	@Test
	public void aVoicemailNoticeOffersToListen() throws Exception {
		VippieApplication.getSettings().getPreferenceStore().setString("settings_key_voice", "999");
		// The notice body reports 3, taken from Voice-Message: 3/0 and inserted into the
		// new-messages string.
		PJSIPWrapper.voicemail("Messages-Waiting: yes\r\nVoice-Message: 3/0\r\n");
		settle();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(dialer.getString(R.string.new_messages_voice_msg), 3), shadowOf(notice).getMessage().toString());
		// Confirming the notice dials the stored voice number 999.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("sip:999@sip.example.org", PJSIPWrapper.getCallUri(activeCall().getId()));
	}

	@Test
	public void aCallThatComesInClosesTheVoicemailNotice() throws Exception {
		PJSIPWrapper.voicemail("Messages-Waiting: yes\r\nVoice-Message: 3/0\r\n");
		settle();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		// An incoming call from another party must dismiss the still-open notice.
		PJSIPWrapper.incomingCall("sip:carol@sip.example.org", false);
		settle();
		assertFalse(notice.isShowing());
	}

	@Test
	public void aClosedDialerNoLongerHearsTheCallLogOrTheStatus() throws Exception {
		// A second dialer taken through its whole lifecycle to destroy; the call log change and
		// status update below must reach only the open one.
		DialerActivity closed = Robolectric.buildActivity(DialerActivity.class, new Intent("ACTION_NO_SPLASH")).setup().pause().stop().destroy().get();
		settle();
		VippieApplication.getCallLog().addCallLogEntry(SipUri.parse("888"), 1, 5, new Date());
		AppUtils.updateStatus(RuntimeEnvironment.getApplication());
		// The open dialer is asked to reload its list (3) and show the status (8); the closed one is not.
		assertTrue(dialer.handler.hasMessages(3) && dialer.handler.hasMessages(8));
		assertFalse(closed.handler.hasMessages(3) || closed.handler.hasMessages(8));
	}

	@Test
	public void theStatusBarShowsTheRegistrationAndTheBalance() throws Exception {
		TextView register = (TextView) dialer.findViewById(R.id.status_register);
		TextView account = (TextView) dialer.findViewById(R.id.status_account);
		assertEquals(dialer.getString(R.string.status_registered), register.getText().toString());
		// The stored 12,5 EUR balance appears as 12.50 after the account-state label.
		assertEquals(dialer.getString(R.string.msg_account_state) + ": 12.50", account.getText().toString());
	}

	@Test
	public void theMenuOpensTheOtherScreensAndQuits() {
		// With activity checking on, starting an activity not declared in the manifest fails, so
		// each screen is also proven registered.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// items and screens are parallel arrays: each menu item must start the screen at the same
		// index.
		int[] items = { R.id.dialer_menu_callslog, R.id.dialer_menu_messages, R.id.dialer_menu_contacts, R.id.dialer_menu_social_hub, R.id.dialer_menu_checkrate, R.id.dialer_menu_preferences };
		Class<?>[] screens = { CallsLogActivity.class, MsgThreadsActivity.class, ContactsActivity.class, SocialHubActivity.class, CheckrateActivity.class, SettingsActivity.class };
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(dialer).clickMenuItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
		}
		// Quit is sent straight to onOptionsItemSelected and must finish the dialer.
		dialer.onOptionsItemSelected(new RoboMenuItem(R.id.dialer_menu_quit));
		assertTrue(dialer.isFinishing());
	}
}
