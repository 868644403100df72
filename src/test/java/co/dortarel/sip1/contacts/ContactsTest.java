/*
 * Drives the contact screens under Robolectric against the app's contact store, the registered
 * contacts provider and the PJSIPWrapper engine. setUp clears the settings, contacts and engine,
 * stores an account, starts and binds SipService, and waits until the calls manager has started
 * and registration is done. It then adds Alice with one phone number and Bob with a phone number
 * and a SIP address. Each test opens a screen, taps rows or menu items, and calls settle so that
 * loaders, engine callbacks and main-looper work finish before it checks the lists, the started
 * intents, the results or the engine state.
 */
package co.dortarel.sip1.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.callslog.CallsLogActivity;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.android.providers.contacts.ContactsProvider;
import com.jalvatra.contacts.Contact;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The contacts jobs through the screens, the contact store, the stand-in contacts provider and the
 * engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public final class ContactsTest {
	/**
	 * The Robolectric application; intents that the screens start are read back from its shadow.
	 */
	private Application app;
	/**
	 * Kept so tearDown can destroy the service that setUp created.
	 */
	private ServiceController<SipService> service;
	/**
	 * Raw contact id from addContact; the tests also use it as the contact id in the store and the
	 * provider.
	 */
	private long alice;
	private long bob;

	@Before
	public void setUp() throws Exception {
		// Each reset clears the static state an earlier test left behind, so the tests do not
		// depend on their order.
		SettingManagerImpl.reset();
		ContactManager.reset();
		PJSIPWrapper.reset();
		// Registers the provider class for the ContactsContract authority, so resolver calls in
		// this test reach it.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// Clears the app's own contacts table, so SIP addresses saved by an earlier test do not
		// reappear.
		VippieDatabaseHelper.getDatabase().delete("contacts", null, null);
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "me");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		// The engine is given an account with the same name and password as the settings, which
		// lets the registration below succeed.
		PJSIPWrapper.addRegistrarAccount("me", "secret");
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SipService.class).create();
		// Binding to SipService returns this created service's own binder, so the app talks to the
		// same instance the test controls.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.get().onBind(new Intent()));
		VippieApplication.getSipManager().start();
		service.startCommand(0, 1);
		// Polls at most 100 times; each settle sleeps at least 50 ms, so the wait is about 5 s or
		// more before the assertion below fails.
		for (int i = 0; i < 100 && !VippieApplication.getSipManager().getCallsManager().isStarted(); i++)
			settle();
		VippieApplication.register();
		for (int i = 0; i < 100 && !VippieApplication.isRegistered(); i++)
			settle();
		assertTrue(VippieApplication.isRegistered());
		alice = addContact("Alice", "555-1234");
		// The space in Bob's number is dropped on display, so the list shows 5559999.
		bob = addContact("Bob", "555 9999");
		Contact contact = VippieApplication.getContactStore().getContact(bob, false);
		// Gives Bob a second address, so he has two numbers and the pick and message tests must
		// ask which one to use.
		contact.setSipUri(SipUri.parse("sip:bob@example.org"));
		VippieApplication.getContactStore().saveContact(contact);
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/** Adds a contact as the system's contacts app would. */
	static long addContact(String name, String phone) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Inserting an empty raw contact creates the contact; parseId reads the new id from the
		// end of the returned URI, and the data rows below attach to that id.
		long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		addData(resolver, id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name);
		addData(resolver, id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone);
		return id;
	}

	private static void addData(ContentResolver resolver, long id, String type, String value) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		values.put(ContactsContract.Data.MIMETYPE, type);
		// data1 is the column that holds both the structured name's display name and the phone
		// number, so one helper serves both kinds.
		values.put("data1", value);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/** Lets the loader, the engine thread and the main looper run dry. */
	static void settle() throws InterruptedException {
		// Five rounds are run because work from one source can post more work to another, for
		// example an engine callback that posts to the main looper. Each round sleeps, waits for
		// the engine thread to go idle, then runs what is queued on the main looper.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the contact list once its loader has filled it. */
	private static ContactsActivity contacts(Intent intent) throws InterruptedException {
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
		// items stays null until the loader delivers, so the activity is returned only after its
		// list is filled or the 100 tries run out.
		for (int i = 0; i < 100 && activity.items == null; i++)
			settle();
		return activity;
	}

	/** Waits for the list to reload to the count. */
	private static void awaitCount(ListView list, int count) throws InterruptedException {
		// Reloads are asynchronous; the assertion after the loop makes a timeout fail with the
		// expected and actual counts.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++)
			settle();
		assertEquals(count, list.getAdapter().getCount());
	}

	private static ListView list(ContactsActivity activity) {
		return activity.contactsList.getListView();
	}

	private static String row(ListView list, int position, int id) {
		// Passing a null convertView makes the adapter build a fresh row, so rows can be read
		// whether or not they are laid out.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int position) throws InterruptedException {
		// No view and an id of 0 are passed. Settling afterwards lets the call or result that the
		// tap starts finish before the caller checks it.
		list.performItemClick(null, position, 0);
		settle();
	}

	private static String lastCall() throws InterruptedException {
		// The active call appears only after the engine has handled the dial, so this waits for it
		// before asking the engine which URI was dialed for that call id.
		for (int i = 0; i < 100 && VippieApplication.getSipManager().getCallsManager().getActiveCall() == null; i++)
			settle();
		return PJSIPWrapper.getCallUri(VippieApplication.getSipManager().getCallsManager().getActiveCall().getId());
	}

	/** Long-presses a row and picks the context menu item with the title. */
	private static void contextMenu(ContactsActivity activity, int position, int title) throws InterruptedException {
		ListView list = list(activity);
		// Idling first lets the list lay out its children. getChildAt counts only visible
		// children, so position matches the adapter position only while the list is at its top, as
		// it is for these short lists.
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(position).performLongClick();
		// The long-press menu is expected to show as the latest dialog, which this cast requires.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched by their title text and not their index, so a change in menu order
			// does not break the tests.
			if (items.getItemAtPosition(i).toString().equals(activity.getString(title))) {
				items.performItemClick(null, i, 0);
				settle();
				return;
			}
		}
		throw new AssertionError("no menu item " + activity.getString(title));
	}

	@Test
	public void listsTheContactsWithTheirNumbersAndTheSearchNarrowsThem() throws Exception {
		ContactsActivity activity = contacts(new Intent());
		ListView list = list(activity);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Alice", row(list, 0, R.id.contacts_row_name));
		// The dash in 555-1234 is dropped on display.
		assertEquals("5551234", row(list, 0, R.id.contacts_row_numbers));
		// Bob's numbers are joined with a comma, the phone number first and then the SIP address.
		assertEquals("5559999, sip:bob@example.org", row(list, 1, R.id.contacts_row_numbers));

		TextView search = (TextView) activity.findViewById(R.id.contacts_search);
		// The count is checked without settle, so filtering happens at once. "bo" matches by name;
		// the later "9999" matches by number.
		search.setText("bo");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bob", row(list, 0, R.id.contacts_row_name));
		search.setText("9999");
		assertEquals(1, list.getAdapter().getCount());

		// When nothing matches, the add button shows. Tapping it opens the editor with the search
		// text as the SIP URI extra.
		search.setText("carol");
		assertEquals(0, list.getAdapter().getCount());
		View add = activity.findViewById(R.id.btn_contacts_add);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		Intent editor = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactInfoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(Intent.ACTION_EDIT, editor.getAction());
		assertEquals("carol", editor.getStringExtra("EXTRA_CONTACT_SIP_URI"));

		// Adding Carol while the filter reads "carol" makes the list reload on its own; awaitCount
		// waits for that reload.
		addContact("Carol", "777");
		awaitCount(list, 1);
		assertEquals("Carol", row(list, 0, R.id.contacts_row_name));
		search.setText("");
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void pickingReturnsTheOnlyNumberAtOnceAndAsksWhichOfSeveral() throws Exception {
		Intent intent = new Intent();
		// applyIntent writes the pick mode into the intent; the same intent is reused for each of
		// the three activities below.
		ContactsActivity.applyIntent(ContactMode.PICK_PHONE_NUMBER, intent);
		ContactsActivity activity = contacts(intent);
		// Alice has one number, so the tap finishes with RESULT_OK and her number at once, without
		// a dialog.
		tap(list(activity), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Uri uri = shadowOf(activity).getResultIntent().getParcelableExtra("uri");
		assertEquals("5551234", uri.getNumber());

		activity = contacts(intent);
		// Bob has two numbers, so the activity stays open and shows a chooser whose second entry
		// is his SIP address.
		tap(list(activity), 1);
		assertFalse(activity.isFinishing());
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, choice.getListView().getCount());
		assertEquals("SIP: sip:bob@example.org", choice.getListView().getItemAtPosition(1).toString());
		choice.getListView().performItemClick(null, 1, 0);
		uri = shadowOf(activity).getResultIntent().getParcelableExtra("uri");
		assertEquals("sip:bob@example.org", uri.getAddress());

		// Only phone numbers (type 0, mask bit 1): Bob's one number returns at once.
		intent.putExtra("contact_number_types_filter", 1);
		// With the filter, only Bob's phone number is left, so the tap returns it directly.
		activity = contacts(intent);
		tap(list(activity), 1);
		uri = shadowOf(activity).getResultIntent().getParcelableExtra("uri");
		assertEquals("5559999", uri.getNumber());
	}

	@Test
	public void aTapCallsTheContactAndTheMenuShowsEditsCallsMessagesAndDeletes() throws Exception {
		ContactsActivity activity = contacts(new Intent());
		tap(list(activity), 0);
		// The contact's plain number is dialed as the user part at the configured SIP server.
		assertEquals("sip:5551234@sip.example.org", lastCall());

		contextMenu(activity, 0, R.string.menu_details);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactInfoActivity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the contact id as EXTRA_CONTACT_ID; -1 is the default when the
		// extra is missing.
		assertEquals(alice, details.getLongExtra("EXTRA_CONTACT_ID", -1));
		contextMenu(activity, 0, R.string.menu_edit);
		assertEquals(Intent.ACTION_EDIT, shadowOf(app).getNextStartedActivity().getAction());

		contextMenu(activity, 1, R.string.menu_send_msg);
		// Bob has two numbers, so sending a message first asks which one; item 1 is his SIP
		// address, which becomes EXTRA_ADDRESS.
		assertEquals("Send message: which number", 2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
		Intent message = shadowOf(app).getNextStartedActivity();
		assertEquals("co.dortarel.sip1.messages.MessagesActivity", message.getComponent().getClassName());
		assertEquals("sip:bob@example.org", message.getStringExtra("EXTRA_ADDRESS"));

		// After the confirm, the list drops to one row and the store no longer finds Alice.
		contextMenu(activity, 0, R.string.menu_delete);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitCount(list(activity), 1);
		assertNull(VippieApplication.getContactStore().getContact(alice, false));

		// The contact goes elsewhere before the user confirms: the delete fails and says so.
		contextMenu(activity, 0, R.string.menu_delete);
		// This removes Bob through the provider while the confirmation is open, so the confirmed
		// delete finds nothing and shows the error toast.
		app.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, bob), null, null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(app.getString(R.string.contact_delete_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAddedContactOpensForEditing() throws Exception {
		ContactsActivity activity = contacts(new Intent());
		// Menu item 0 starts the contacts app's insert screen for a result.
		shadowOf(activity).clickMenuItem(0);
		Intent insert = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		long carol = addContact("Carol", "777");
		// The result carries no data, yet the editor opens with Carol's id, so the activity finds
		// the new contact by itself.
		shadowOf(activity).receiveResult(insert, Activity.RESULT_OK, null);
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, editor.getAction());
		assertEquals(carol, editor.getLongExtra("EXTRA_CONTACT_ID", -1));
	}

	private static int photoWidth(ContactInfoActivity activity) {
		return ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap().getWidth();
	}

	private static ContactInfoActivity info(long id, boolean edit) {
		Intent intent = new Intent().putExtra("EXTRA_CONTACT_ID", id);
		if (edit)
			intent.setAction(Intent.ACTION_EDIT);
		return Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
	}

	@Test
	public void detailsShowTheContactAndEditingSavesTheSipAddressAndSubscription() throws Exception {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// A 4 by 4 PNG is stored as Bob's photo; a width of 4 on screen shows that this photo was
		// loaded.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, bob);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo.toByteArray());
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		ContactInfoActivity activity = info(bob, false);
		// The photo loads asynchronously, so this polls on its width.
		for (int i = 0; i < 100 && photoWidth(activity) != 4; i++)
			settle();
		assertEquals(4, photoWidth(activity));
		assertEquals("Bob", ((TextView) activity.findViewById(R.id.contact_info_name)).getText().toString());
		ListView numbers = (ListView) activity.findViewById(R.id.contact_info_numbers);
		// Bob's details list two entries, his phone number and his SIP address; tapping the first
		// dials the phone number.
		assertEquals(2, numbers.getAdapter().getCount());
		numbers.performItemClick(null, 0, 0);
		settle();
		assertEquals("sip:5559999@sip.example.org", lastCall());

		activity = info(alice, true);
		TextView sipUri = (TextView) activity.findViewById(R.id.contact_info_edit_sip_uri);
		CheckBox presence = (CheckBox) activity.findViewById(R.id.contact_info_presence_subscription);
		// The presence check box stays disabled while the SIP address is empty and becomes enabled
		// as soon as one is typed.
		assertFalse(presence.isEnabled());
		sipUri.setText("sip:alice@example.org");
		assertTrue(presence.isEnabled());
		presence.setChecked(true);
		// The right button saves and finishes. Saving stores the SIP address and sends the
		// subscription to the engine.
		activity.findViewById(R.id.btn_right).performClick();
		settle();
		assertTrue(activity.isFinishing());
		assertEquals("sip:alice@example.org", VippieApplication.getContactStore().getContact(alice, false).getSipUri().getAddress());
		assertTrue(PJSIPWrapper.isSubscribed("sip:alice@example.org"));
		// A freshly opened editor shows the box checked, so the subscription choice was stored
		// with the contact.
		assertTrue(((CheckBox) info(alice, true).findViewById(R.id.contact_info_presence_subscription)).isChecked());

		// An emptied SIP address clears it.
		activity = info(alice, true);
		((TextView) activity.findViewById(R.id.contact_info_edit_sip_uri)).setText("");
		// The assertion follows without settle, so the cleared address is saved during the click.
		activity.findViewById(R.id.btn_right).performClick();
		assertNull(VippieApplication.getContactStore().getContact(alice, false).getSipUri());
	}

	/** Opens a watcher list (1 pending, 2 allowed, 3 denied) once it shows the count. */
	private static PresenceSubscriptionsList watchers(int type, int count) throws InterruptedException {
		// The list type goes in the "type" extra; the count is awaited because the list fills
		// asynchronously.
		PresenceSubscriptionsList list = Robolectric.buildActivity(PresenceSubscriptionsList.class,
				new Intent().putExtra("type", type)).setup().get();
		awaitCount(watcherList(list), count);
		return list;
	}

	private static ListView watcherList(PresenceSubscriptionsList list) {
		return (ListView) list.findViewById(R.id.presence_subscriptions_list);
	}

	@Test
	public void watchersAreAllowedDeniedAndDeleted() throws Exception {
		// The engine reports an incoming subscription request; settle lets the app store it as
		// pending before the screens open.
		PJSIPWrapper.subscriptionRequest("sip:carol@sip.example.org");
		settle();
		// The parent subscriptions screen is set up before the list screens are opened.
		Robolectric.buildActivity(PresenceSubscriptions.class).setup();
		PresenceSubscriptionsList pending = watchers(1, 1);
		// A request that comes while the list is open shows at once.
		PJSIPWrapper.subscriptionRequest("sip:dave@sip.example.org");
		awaitCount(watcherList(pending), 2);

		// The order of the pending list is not fixed, so Carol's row is found by her user name.
		int carol = ((SipUri) pending.adapter.getItem(0)).getUser().equals("carol") ? 0 : 1;
		shadowOf(Looper.getMainLooper()).idle();
		watcherList(pending).getChildAt(carol).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		awaitCount(watcherList(pending), 1);
		watchers(2, 1);

		// Select all is checked through the adapter's selected count. Denying the selection moves
		// Dave to the denied list.
		shadowOf(pending).clickMenuItem(R.id.presence_subscriptions_select_all);
		assertEquals(1, pending.adapter.getSelectedCount());
		shadowOf(pending).clickMenuItem(R.id.presence_subscriptions_deny_selected);
		awaitCount(watcherList(pending), 0);
		PresenceSubscriptionsList denied = watchers(3, 1);
		assertEquals("sip:dave@sip.example.org", ((SipUri) denied.adapter.getItem(0)).getAddress());

		shadowOf(denied).clickMenuItem(R.id.presence_subscriptions_select_all);
		// Deleting the selection clears the denied list. The allowed list still holds Carol, so
		// only the denied entries were removed.
		shadowOf(denied).clickMenuItem(R.id.presence_subscriptions_delete_selected);
		awaitCount(watcherList(denied), 0);
		watchers(2, 1);
	}

	@Test
	public void theCallLogListsTheCallsNewestFirstAndCallsBack() throws Exception {
		long now = System.currentTimeMillis();
		// The call log is cleared so that only the two entries below are listed.
		VippieDatabaseHelper.getDatabase().delete("calllog", null, null);
		// Type 0 with 65 seconds, three days back, so its date is not shown as today; the second
		// entry is type 2 with no duration, now.
		VippieApplication.getCallLog().addCallLogEntry(SipUri.parse("sip:5551234@sip.example.org"), 0, 65, new Date(now - 86400000L * 3));
		VippieApplication.getCallLog().addCallLogEntry(SipUri.parse("sip:carol@sip.example.org"), 2, 0, new Date(now));
		CallsLogActivity activity = Robolectric.buildActivity(CallsLogActivity.class).setup().get();
		settle();
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// The newest entry comes first. Carol matches no contact, so the default name shows, and
		// her entry is dated today.
		assertEquals(activity.getString(R.string.contact_name_default), row(list, 0, R.id.calllog_row_name));
		assertEquals("sip:carol@sip.example.org", row(list, 0, R.id.calllog_row_number));
		assertEquals(activity.getString(R.string.date_today), row(list, 0, R.id.calllog_row_date_day));
		// The older entry shows Alice's name, because its user part matches her stored number.
		assertEquals("Alice", row(list, 1, R.id.calllog_row_name));
		// The time is formatted in the default locale and time zone, the same as the row uses.
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), row(list, 0, R.id.calllog_row_date_time));

		// The row's button calls the number back; the view is built with getView, as in row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.callog_row_button).performClick();
		settle();
		assertEquals("sip:carol@sip.example.org", lastCall());
	}
}
