/*
 * Starts the app's SIP stack for the messages tests. It resets settings, contacts and the
 * PJSIPWrapper engine, configures alice at sip.example.org, creates SipService and wires it for
 * binding, then starts the SipManager and waits for the calls manager. register and stop come
 * after start. settle is the shared way to let asynchronous work finish, and addContact inserts a
 * contact through the contacts provider, then gives it a SIP address.
 */
package co.dortarel.sip1.messages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.ContactManager;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.android.providers.contacts.ContactsProvider;
import com.jalvatra.contacts.Contact;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipUri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The SIP engine (its stand-in and far end) started as the app starts it, for alice at
 * sip.example.org, with the stand-in contacts provider.
 */
final class SipEngine {
	/**
	 * Kept so stop can destroy the service that start created.
	 */
	private ServiceController<SipService> service;

	void start() throws Exception {
		// Clears anything the previous test left in these singletons and the engine before they
		// are used again.
		SettingManagerImpl.reset();
		ContactManager.reset();
		PJSIPWrapper.reset();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		// The engine accepts a registration only for an account added here, matching the stored
		// user name and password.
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SipService.class).create();
		// Robolectric does not bind services by itself; this hands the created service's binder to
		// any bindService call for SipService.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.get().onBind(new Intent()));
		VippieApplication.getSipManager().start();
		service.startCommand(0, 1);
		// Up to 100 settles, each with at least 50 ms of sleep; the assert then fails setup if the
		// calls manager still hasn't started.
		for (int i = 0; i < 100 && !VippieApplication.getSipManager().getCallsManager().isStarted(); i++)
			settle();
		assertTrue(VippieApplication.getSipManager().getCallsManager().isStarted());
	}

	void register() throws Exception {
		// Registration is asynchronous like start, so isRegistered is polled the same way before
		// the assert.
		VippieApplication.register();
		for (int i = 0; i < 100 && !VippieApplication.isRegistered(); i++)
			settle();
		assertTrue(VippieApplication.isRegistered());
	}

	void stop() {
		service.destroy();
	}

	/** Lets the app's threads, the engine's thread and the main looper run dry. */
	static void settle() throws InterruptedException {
		// Each of the five rounds sleeps briefly, waits for the engine to go idle, then runs what
		// is queued on the main looper. Work the looper hands back to the engine is caught in the
		// next round.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Adds a contact named name with that SIP address, as the contacts screens would. */
	static void addContact(String name, String sipAddress) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// An empty raw contact; its id comes from the URI the insert returns.
		long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		// "data1" is the structured name's display-name column in the contacts contract.
		values.put("data1", name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		// The contact store reads the new contact back by id; the SIP URI is attached there and
		// saved.
		Contact contact = VippieApplication.getContactStore().getContact(id, false);
		contact.setSipUri(SipUri.parse(sipAddress));
		VippieApplication.getContactStore().saveContact(contact);
	}
}
