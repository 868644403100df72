/*
 * Robolectric tests for the SerialInput activation screen. setUp resets the stored settings and
 * fills both code fields; each test then clicks submit and checks the button's state and text, the
 * latest toast, and the activation try count and lock timestamp held in the settings store.
 */
package co.dortarel.sip1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.dortarel.sip1.result.ActivationResult;
import co.dortarel.sip1.result.ActivationStatus;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SerialInputTest {
	private SerialInput screen;

	@Before
	public void setUp() {
		// Clears settings left over from earlier tests, so the try count starts at zero and no
		// lock is stamped.
		SettingManagerImpl.reset();
		screen = Robolectric.buildActivity(SerialInput.class).setup().get();
		screen.activationCodeField.setText("12345678");
		screen.operatorCodeField.setText("77");
	}

	@Test
	public void submitsTheCodesToTheActivationHandler() {
		screen.submitButton.performClick();

		assertFalse(screen.submitButton.isEnabled());
		assertEquals(screen.getString(R.string.callback_status_connecting), screen.submitButton.getText().toString());
	}

	@Test
	public void fiveCountedFailuresLockTheSubmission() {
		// Feeding the callback directly produces five refused activations without any server round
		// trip.
		ActivationResultCallback callback = new ActivationResultCallback(screen);
		for (int i = 0; i < 5; i++)
			callback.onResult(false, new ActivationResult(ActivationStatus.AUTH_FAIL));
		assertEquals(screen.getString(R.string.toast_serial_incorrect), ShadowToast.getTextOfLatestToast());
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		assertEquals(5, store.getSetting("settings_key_activation_try_count").getInt());

		// With the count at 5, this click is refused: the button stays enabled and the limit toast
		// replaces the incorrect-serial one.
		screen.submitButton.performClick();
		assertTrue(screen.submitButton.isEnabled());
		assertEquals(screen.getString(R.string.toast_serial_limit_reached), ShadowToast.getTextOfLatestToast());
		// The lock is stamped now and the count starts again; inside the 15 minutes nothing passes.
		assertEquals(0, store.getSetting("settings_key_activation_try_count").getInt());
		assertTrue(Long.parseLong(store.getSetting("settings_key_activation_lock_timestamp").getValue()) > 0);
		screen.submitButton.performClick();
		assertTrue(screen.submitButton.isEnabled());

		// Moving the stamp back 16 × 60 × 1000 = 960000 ms puts it a minute outside the lock, so
		// this click submits and disables the button, as in the first test.
		store.getSetting("settings_key_activation_lock_timestamp").setValue(Long.toString(System.currentTimeMillis() - 16 * 60 * 1000));
		screen.submitButton.performClick();
		assertFalse(screen.submitButton.isEnabled());
	}
}
