/*
 * Tests the small screens reached from the dialer's menus and call choices, each built directly
 * from an intent carrying the extras it reads. setUp follows the dialer test but, with no dialer
 * to trigger them, starts the SIP manager and registration itself, in that order, around the
 * second service start command. Choices are made by list position, and settle() runs after any
 * step that places a call or looks up a rate, before its result is asserted.
 */
package co.dortarel.sip1.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.VpsServer;

/**
 * The screens the dialer's menu and call choices open: check rate, callback, call type, call mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerScreensTest {
	/**
	 * Kept for the second start command and for tearDown.
	 */
	private ServiceController<SipService> service;

	@Before
	public void setUp() throws Exception {
		SettingManagerImpl.reset();
		PJSIPWrapper.reset();
		VpsServer.clear();
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		service = Robolectric.buildService(SipService.class).create().startCommand(0, 1);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), SipService.class), service.get().onBind(new Intent()));
		// The start the SIP manager asks for reaches the running service, which says it is up.
		VippieApplication.getSipManager().start();
		settle();
		service.startCommand(0, 2);
		VippieApplication.register();
		// Bounded wait of at most 100 settle rounds for registration, so setUp cannot hang.
		for (int i = 0; i < 100 && !VippieApplication.isRegistered(); i++)
			settle();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/**
	 * Same five-round loop as in the dialer test: sleep, wait for the wrapper, drain the main
	 * looper.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static SipCall activeCall() {
		return VippieApplication.getSipManager().getCallsManager().getActiveCall();
	}

	@Test
	public void checkRateShowsThePrefixDestinationRateAndDuration() throws Exception {
		// Rate for prefix 49; the duration 3725 is expected back as 1:2:5, that is 1*3600 + 2*60 +
		// 5, with no zero padding.
		VpsServer.setRate("49", "Germany", "0.02", "3725");
		// Given a prefix extra, the screen hides the prefix field and looks the prefix up at once;
		// 4930123 resolves through the 49 entry.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckrateActivity.class).putExtra("EXTRA_PREFIX", "4930123");
		CheckrateActivity given = Robolectric.buildActivity(CheckrateActivity.class, intent).setup().get();
		settle();
		assertEquals(View.GONE, given.prefixEdit.getVisibility());
		assertEquals("Germany", given.destinationText.getText().toString());
		assertEquals("0.02", given.rateText.getText().toString());
		assertEquals("1:2:5", given.durationText.getText().toString());

		// Without the extra the field is used: 4912 also falls under 49, and the lookup runs after
		// the check button is clicked.
		CheckrateActivity typed = Robolectric.buildActivity(CheckrateActivity.class).setup().get();
		typed.prefixEdit.setText("4912");
		typed.findViewById(R.id.checkrate_btn_checkrate).performClick();
		settle();
		assertEquals("Germany", typed.destinationText.getText().toString());
		// Cancel finishes the screen.
		typed.findViewById(R.id.checkrate_btn_cancel).performClick();
		assertTrue(typed.isFinishing());
	}

	@Test
	public void callbackNeedsTheAccountsGate() {
		// The account hub gives no callback gate, so the screen closes at once.
		assertTrue(Robolectric.buildActivity(CallbackActivity.class).setup().get().isFinishing());
	}

	@Test
	public void callTypeChoosesVoipOrCallThrough() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallTypeChooseActivity.class).putExtra("EXTRA_NUMBER", "sip:555");
		CallTypeChooseActivity choice = Robolectric.buildActivity(CallTypeChooseActivity.class, intent).setup().get();
		// Position 1 is call-through; with no call-through number set it toasts and starts
		// nothing.
		shadowOf(choice.getListView()).performItemClick(1);
		assertEquals(choice.getString(R.string.error_configure_call_thru), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		VippieApplication.getSettings().getPreferenceStore().setString("settings_key_callthru_number", "+100");
		shadowOf(choice.getListView()).performItemClick(1);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call-through number, three commas (pauses in a phone dial string) and the number
		// without its sip: prefix.
		assertEquals("+100,,,555", call.getData().getSchemeSpecificPart());
		// The phone places it only for an app that asks for the permission.
		String[] asked = choice.getPackageManager().getPackageInfo(choice.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.CALL_PHONE));

		// Position 0 places the call over SIP, dialling 555 on the configured server.
		shadowOf(choice.getListView()).performItemClick(0);
		settle();
		assertEquals("sip:555@sip.example.org", PJSIPWrapper.getCallUri(activeCall().getId()));
	}

	@Test
	public void callModeChoosesThePhoneOrTheApp() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeCallmodeActivity.class).putExtra("EXTRA_NUMBER", "777");
		NativeCallmodeActivity mode = Robolectric.buildActivity(NativeCallmodeActivity.class, intent).setup().get();
		// The dialog title shows the number from EXTRA_NUMBER.
		assertEquals("777", ((android.widget.TextView) mode.findViewById(R.id.dialog_title)).getText().toString());
		// Position 1 keeps the call in the app as a SIP call.
		shadowOf(mode.getListView()).performItemClick(1);
		settle();
		assertEquals("sip:777@sip.example.org", PJSIPWrapper.getCallUri(activeCall().getId()));

		// Position 0 hands the number to the phone and closes the screen.
		shadowOf(mode.getListView()).performItemClick(0);
		assertEquals("777", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getSchemeSpecificPart());
		assertTrue(mode.isFinishing());
	}
}
