/*
 * Robolectric tests of starting the app and logging in. setUp resets settings and PJSIPWrapper,
 * gives the engine alice's account and binds a started SipService into the application. The tests
 * then launch Main, LoginScreen or SipLoginScreen, or send a boot broadcast, and check the next
 * started activity or service, the stored settings and the registration state. settle runs the
 * engine's and the main looper's pending work.
 */
package co.dortarel.sip1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import co.dortarel.sip1.dialer.DialerActivity;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
	private ServiceController<SipService> service;
	private SettingsStore store;

	@Before
	public void setUp() {
		SettingManagerImpl.reset();
		PJSIPWrapper.reset();
		store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_sip_server", "sip.example.org");
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		// The service is created and started before the binding is installed, so any binding the
		// screens make reaches this instance.
		service = Robolectric.buildService(SipService.class).create().startCommand(0, 1);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), SipService.class), service.get().onBind(new Intent()));
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void mainRoutesAnActivatedInstallToTheDialer() {
		// With the settings from setUp, Main forwards straight to the dialer with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theBootStartsTheServiceAndRegistersOnlyWithCredentials() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// Without a stored user name and password, the boot broadcast starts no service.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Asking for the SIP manager, as the account hub does for the balance, opens nothing.
		VippieApplication.getSipManager().getVpsService();
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		assertEquals(SipService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The started service is already running and says so.
		service.startCommand(0, 2);
		// Registration is polled for up to 100 settle rounds, each with at least 50 ms of sleep.
		for (int i = 0; i < 100 && !VippieApplication.isRegistered(); i++)
			settle();
		assertTrue(VippieApplication.isRegistered());
	}

	@Test
	public void loginStoresTheCredentialsAndOpensTheDialer() {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		// The spaces around both entries are trimmed before they are stored, as the asserts on
		// "bob" and "pw" show.
		login.<android.widget.EditText>findViewById(R.id.login_username).setText(" bob ");
		login.passwordField.setText("pw ");
		login.findViewById(R.id.login_button_continue).performClick();

		assertEquals("bob", store.getSetting("settings_key_user_name").getValue());
		assertEquals("pw", store.getSetting("settings_key_password").getValue());
		assertFalse(store.getSetting("settings_key_first_run").getBoolean());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ACTION_NO_SPLASH", next.getAction());
		assertTrue(login.isFinishing());
	}

	@Test
	public void sipLoginOpensTheDialerOnceRegisteredAndShowsARefusal() throws Exception {
		SipLoginScreen login = Robolectric.buildActivity(SipLoginScreen.class).setup().get();
		login.usernameField.setText("alice");
		login.passwordField.setText("wrong");
		login.findViewById(R.id.login_button_continue).performClick();
		settle();
		// The service the login starts is already running and says so.
		service.startCommand(0, 2);
		// The refusal dialog appears only after the registration has been refused through the
		// service, so the loop polls up to 20 rounds for it.
		for (int i = 0; i < 20 && login.alertDialog == null; i++)
			settle();
		assertTrue(login.alertDialog.isShowing());
		assertEquals(login.getString(R.string.regstate_authentification_error), shadowOf(login.alertDialog).getMessage().toString());
		assertFalse(login.isFinishing());

		// The refusal stopped SIP; the next login starts it again.
		login = Robolectric.buildActivity(SipLoginScreen.class).setup().get();
		login.usernameField.setText("alice");
		login.passwordField.setText("secret");
		login.findViewById(R.id.login_button_continue).performClick();
		settle();
		service.startCommand(0, 3);
		// The service restarts the engine once the release it was told of (after a second) is done.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		for (int i = 0; i < 20 && !login.isFinishing(); i++)
			settle();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("BALANCE", false));
		assertFalse(store.getSetting("settings_key_first_run").getBoolean());
	}
}
