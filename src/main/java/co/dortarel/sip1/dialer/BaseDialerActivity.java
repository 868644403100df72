/*
 * Base dialer screen that listens to the SIP manager, keeps a registration listener attached only
 * while resumed, and reads the launching intent. The intent may carry a user name and password to
 * store, and it selects a mode. ACTION_GET_NUMBER makes dialNumber and dialContact send the number
 * back to NewCallingActivity instead of calling. ACTION_ADD_CALL only marks the screen active,
 * ACTION_NO_SPLASH does nothing further, and any other or missing action opens the splash screen.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipEvent;
import com.jalvatra.sip.SipListener;
import com.jalvatra.sip.SipManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;

public class BaseDialerActivity extends Activity {
	/**
	 * Set by the GET_NUMBER and ADD_CALL intents and cleared on every pause.
	 */
	protected boolean activeMode;
	private SipManager sipManager;
	private boolean getNumberMode;
	private SipListener callbackListener = new SipEventForwarder(this);
	private SipListener registrationListener = new DialerRegistrationListener(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VippieApplication.setDialerStarted(true);
		setContentView(R.layout.dialer);

		sipManager = VippieApplication.getSipManager();
		sipManager.addListener(this.callbackListener);
		handleIntent(getIntent());
	}

	protected void onStart() {
		AppLog.verbose("Dialer.onStart()");
		super.onStart();
	}

	protected void onResume() {
		super.onResume();
		AppLog.debug("Register triggered by DaseDialerActivity.onResume");
		// Registration is requested on every resume. The listener added here is removed in
		// onPause, so it is attached only while the screen is resumed.
		VippieApplication.register();
		this.sipManager.addListener(this.registrationListener);
	}

	protected void onPause() {
		this.activeMode = false;
		super.onPause();
		this.sipManager.removeListener(this.registrationListener);
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		this.sipManager.removeListener(this.callbackListener);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The menu key is consumed on key down and opens the options menu on key up, so each press
		// opens it once.
		if (isMenuKey(keyCode))
			handled = true;
		else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			openOptionsMenu();
			handled = true;
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	protected boolean isMenuKey(int keyCode) {
		boolean menuKey;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			menuKey = true;
			break;
		default:
			menuKey = false;
		}

		return menuKey;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent.getAction() != null) {
			String user = intent.getStringExtra("EXTRA_USER");
			String password = intent.getStringExtra("EXTRA_PASS");
			// Credentials are saved only when the intent has an action and both extras are
			// present.
			if ((user != null) && (password != null)) {
				SettingsStore settingsStore = VippieApplication.getSettings()
						.getPreferenceStore();
				settingsStore.getSetting("settings_key_user_name").setValue(
						user);
				settingsStore.getSetting("settings_key_password").setValue(
						password);
				settingsStore.save();
			}
			// Reset on every intent that has an action, so any later intent other than
			// ACTION_GET_NUMBER returns the screen to normal dialing.
			this.getNumberMode = false;

			if (intent.getAction().equals("ACTION_GET_NUMBER")) {
				AppLog.info("Dialer.onNewIntent: GetNumberMode = true");
				this.getNumberMode = true;
				this.activeMode = true;
				return;
			}
			if (intent.getAction().equals("ACTION_ADD_CALL")) {
				AppLog.info("Dialer.onNewIntent: AddCallMode = true");
				this.activeMode = true;
				return;
			}
			if (intent.getAction().equals("ACTION_NO_SPLASH")) {
				return;
			}
		}
		// Reached when the action is null and for any action not matched above.
		startActivity(new Intent(this, SplashActivity.class));
	}

	protected final SipManager getSipManager() {
		return this.sipManager;
	}

	protected final void dialNumber(String number) {
		SettingManagerImpl.getInstance();
		AppLog.debug("Call thru state: " + SettingManagerImpl.isUnsupported());

		// In get-number mode nothing is dialed; the typed text is sent back to the calling screen
		// instead.
		if (!this.getNumberMode) {

			if (SipUri.isPhoneNumber(number)) {
				number = "" + number;
			}
			SipUri callee = SipUri.parse(number);
			VippieApplication.startCall(this, callee, 1);
			// The parsed URI is released after startCall returns.
			callee.release();
		} else {
			returnNumber(number);
		}
	}

	protected final void dialContact(Contact contact) {
		if (!this.getNumberMode) {
			VippieApplication.startContactAction(this, contact, 1);
		} else {
			// Only the contact's first number is sent back.
			returnNumber(contact.getNumbers()[0].getUri().getNumber());
		}
	}

	protected final void dialContactAlternate(Contact contact) {
		VippieApplication.startContactAction(this, contact, 2);
	}

	protected void onRegistered() {
	}

	protected void onUnregistered() {
	}

	protected static void onSettingsReady() {
	}

	protected void onRegistrationResult(int status, int code,
			String reason) {
	}

	protected void onCallStatusChanged(int code, int status) {
	}

	protected void onSipEvent(SipEvent event) {
	}

	protected void onCallStateChanged() {
	}

	private void returnNumber(String number) {
		AppLog.info("DialerActivity: returnNumber: " + number);
		// Cleared before sending, so the next dial from this screen places a call again.
		this.getNumberMode = false;

		Intent intent = new Intent(this, NewCallingActivity.class);
		intent.setAction("ACTION_GET_NUMBER");
		// An empty or null number is left out, which sends the calling screen into its no-number
		// branch.
		if ((number != null) && (number.length() > 0)) {
			intent.putExtra("NUMBER", number);
		}
		// REORDER_TO_FRONT brings an existing NewCallingActivity forward, so the intent reaches it
		// through onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void nop(View view) {
	}
}
