/*
 * Runs SettingsActivity against a started and registered SIP stack. setUp configures alice,
 * creates and binds SipService, starts the SipManager and registers, while a SipListener records
 * open, close and registration results in events. Each test changes preferences and pauses the
 * activity. It then checks what pausing applied: saved settings, engine codec priorities,
 * published presence, a new registration, or a stack restart seen as close followed by open.
 */
package co.dortarel.sip1.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.PresenceSubscriptions;
import co.dortarel.sip1.service.SipService;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipListener;
import com.jalvatra.sip.SipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

/**
 * The settings screen over the running SIP stack (engine stand-in): what it shows, and what
 * leaving it does.
 */
@RunWith(RobolectricTestRunner.class)
public final class SettingsActivityTest {
	private ServiceController<SipService> service;
	/**
	 * Filled by Events from engine callbacks and polled by awaitLast; tests clear it before the
	 * step whose events they check.
	 */
	private final ArrayList<String> events = new ArrayList<String>();

	final class Events implements SipListener {
		@Override
		public void onOpen(SipManager manager) {
			events.add("open");
		}

		@Override
		public void onClose() {
			events.add("close");
		}

		@Override
		public void onRegistrationResult(int statusCode, int extStatusCode, String extStatusText) {
			// Only the status code is kept, so a successful registration records "reg 200".
			events.add("reg " + statusCode);
		}
	}

	@Before
	public void setUp() throws Exception {
		SettingManagerImpl.reset();
		PJSIPWrapper.reset();
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		// Bob's account lets the re-registration after renaming the user to "bob" succeed.
		PJSIPWrapper.addRegistrarAccount("bob", "secret");
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SipService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.get().onBind(new Intent()));
		// Added before start, so the first open is recorded too.
		VippieApplication.getSipManager().addListener(new Events());
		VippieApplication.getSipManager().start();
		service.startCommand(0, 1);
		for (int i = 0; i < 100 && !VippieApplication.getSipManager().getCallsManager().isStarted(); i++)
			settle();
		VippieApplication.register();
		// setUp finishes only once registration as alice has succeeded.
		awaitLast("reg 200");
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void awaitLast(String entry) throws InterruptedException {
		// Up to 60 settles, stopping once the latest event equals entry; the assert then reports
		// the last event seen.
		for (int i = 0; i < 60 && !(events.size() > 0 && events.get(events.size() - 1).equals(entry)); i++)
			settle();
		assertEquals(entry, events.get(events.size() - 1));
	}

	@Test
	public void leavingSavesTheEditsAppliesTheCodecsAndRegistersAgain() throws Exception {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		// The user-name summary shows the current value.
		assertEquals("alice", settings.findPreference("settings_key_user_name").getSummary());
		// With the status text unset, the summary is the fixed string resource.
		assertEquals(settings.getString(R.string.settings_key_sip_presence_status_summary), settings.findPreference("settings_key_sip_presence_status").getSummary());
		// This build hides the server, advanced and NAT settings, and Bluetooth where there is none.
		assertNull(settings.findPreference("settings_key_sip_server"));
		assertNull(settings.findPreference("settings_key_bluetooth"));

		((EditTextPreference) settings.findPreference("settings_key_user_name")).setText("bob");
		((EditTextPreference) settings.findPreference("settings_key_display_name")).setText("Боб Смит");
		((CheckBoxPreference) settings.findPreference("settings_key_PCMU_8000")).setChecked(false);
		assertEquals("bob", settings.findPreference("settings_key_user_name").getSummary());
		// Clearing first means the awaited "reg 200" is the re-registration that pausing triggers,
		// not the one from setUp.
		events.clear();
		controller.pause();
		awaitLast("reg 200");

		assertEquals("bob", VippieApplication.getSipManager().getLocalAccount().username);
		// The unchecked PCMU codec now has priority 0 in the engine, while PCMA keeps 12.
		assertEquals(Integer.valueOf(0), PJSIPWrapper.getCodecPriority("PCMU/8000"));
		assertEquals(Integer.valueOf(12), PJSIPWrapper.getCodecPriority("PCMA/8000"));
		// After the reset, reads come from storage, which shows pausing saved all three edits,
		// including the non-Latin name.
		SettingManagerImpl.reset();
		assertEquals("bob", VippieApplication.getSettings().getUsername());
		assertEquals("Боб Смит", VippieApplication.getSettings().getDisplayName());
		assertFalse(VippieApplication.getSettings().getPreferenceStore().getSetting("settings_key_PCMU_8000").getBoolean());
	}

	@Test
	public void aNewStatusIsPublishedAndATransportChangeRestartsTheStack() throws Exception {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		((ListPreference) controller.get().findPreference("settings_key_sip_presence")).setValue("3");
		((EditTextPreference) controller.get().findPreference("settings_key_sip_presence_status")).setText("In a meeting");
		controller.pause();
		settle();
		// Pausing published presence 3 and saved the note.
		assertEquals(3, PJSIPWrapper.getPublishedStatus());
		assertEquals("In a meeting", VippieApplication.getSettings().getPresenceNote());

		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		// The transport goes straight into shared preferences, not through a widget, and pausing
		// still restarts the stack.
		controller.get().getPreferenceScreen().getSharedPreferences().edit().putString("settings_key_transport", "1").commit();
		events.clear();
		controller.pause();
		settle();
		// A restart closes and then reopens, in that order, as the first two events.
		assertEquals("close", events.get(0));
		assertEquals("open", events.get(1));
		assertEquals(1, VippieApplication.getSettings().getTransportMode());

		// back from the subscriptions screen with nothing edited: leaving again restarts nothing
		controller.resume();
		events.clear();
		controller.pause();
		settle();
		assertFalse(events.contains("close"));
	}

	@Test
	public void thePresenceSubscriptionsEntryOpensThem() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		Preference subscriptions = settings.findPreference("settings_screen_presence_subscriptions");
		// Calls the listener the screen set on this entry, as a tap would.
		subscriptions.getOnPreferenceClickListener().onPreferenceClick(subscriptions);
		assertEquals(new ComponentName(settings, PresenceSubscriptions.class), shadowOf(settings).getNextStartedActivity().getComponent());
	}
}
