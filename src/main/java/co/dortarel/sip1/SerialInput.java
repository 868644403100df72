/*
 * Activation screen where the user enters an activation code and an operator code. A click on the
 * submit button goes through SerialInputClickListener to submitActivation, which applies the
 * attempt limit before asking the ActivationHandler to activate. ActivationResultCallback then
 * counts tries, shows a toast and posts message 1 to restore the button. The callback is cleared
 * in onPause.
 */
package co.dortarel.sip1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import co.dortarel.sip1.activation.ActivationHandler;
import co.dortarel.sip1.activation.ActivationKeys;
import co.dortarel.sip1.activation.ActivationTrigger;
import co.dortarel.sip1.settings.SettingsStore;

public class SerialInput extends Activity {

	EditText activationCodeField;
	EditText operatorCodeField;
	Button   submitButton;

	private ActivationKeys activationRequest = new ActivationKeys();

	/**
	 * Receives message 1 from ActivationResultCallback; it is built with the activity, so it uses
	 * the UI thread's looper.
	 */
	Handler handler = new SerialInputHandler(this);

	/**
	 * Adds one to the stored try count and saves it at once; ActivationResultCallback calls it.
	 */
	static void increaseActivationTryCount() {
		SettingsStore userStore = VippieApplication.getSettings().getPreferenceStore();

		userStore.setInt("settings_key_activation_try_count", userStore.getSetting("settings_key_activation_try_count").getInt() + 1);
		userStore.save();
	}

	static void submitActivation(SerialInput serialInput) {
		String activationCode = serialInput.activationCodeField.getText().toString();
		String operatorCode   = serialInput.operatorCodeField.getText().toString();
		boolean activationLocked = true;

		// if activation is locked - check timeout
		SettingsStore userStore = VippieApplication.getSettings().getPreferenceStore();
		long timeout = Long.parseLong(userStore.getSetting("settings_key_activation_lock_timestamp").getValue());
		// The count is checked only once 15 minutes (900000 ms) have passed since the stored
		// timestamp. For example, with a timestamp of 1000000 and a clock of 1800000, 1900000 is
		// not below 1800000, so the attempt stays locked.
		if (timeout + 15 * 60 * 1000 < System.currentTimeMillis()){
			// With fewer than 5 tries the attempt goes ahead. At 5 or more, the lock timestamp is
			// set to now and the count reset to 0, so this attempt is refused and a new 15-minute
			// lock begins.
			if (userStore.getSetting("settings_key_activation_try_count").getInt() < 5)
				activationLocked = false;
			else{
				userStore.getSetting("settings_key_activation_lock_timestamp").setValue(Long.toString(System.currentTimeMillis()));
				userStore.setInt("settings_key_activation_try_count", 0);
				userStore.save();
			}
		}

		if (!activationLocked){
			ActivationHandler activationManager = VippieApplication.getAccountComponents().getActivation();

			// A new callback is set before each request so results reach this screen instance.
			activationManager.setCallback(new ActivationResultCallback(serialInput));
			activationManager.activate(ActivationTrigger.ACTIVATION_PAGE, activationCode, operatorCode);
			// The button stays disabled until the callback posts message 1.
			serialInput.submitButton.setEnabled(false);
			serialInput.submitButton.setText(R.string.callback_status_connecting);
		}
		else{
			Toast.makeText(serialInput, R.string.toast_serial_limit_reached, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.serial_input);

		activationCodeField = (EditText)findViewById(R.id.serial_activation_code);
		operatorCodeField   = (EditText)findViewById(R.id.seria_operator_code);

		findViewById(R.id.serial_input_desc);
		submitButton = (Button)findViewById(R.id.serial_input_button);

		submitButton.setOnClickListener(new SerialInputClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		ActivationHandler activationManager = VippieApplication.getAccountComponents().getActivation();

		activationManager.clearCallback();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The call key is consumed so it never reaches the default key handling.
			case KeyEvent.KEYCODE_CALL: {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
