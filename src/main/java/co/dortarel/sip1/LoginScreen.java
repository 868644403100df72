/*
 * Login screen that collects a username and password, writes them to the preference store and
 * moves on to the dialer. The password field's editor action and the continue button both end in
 * doLogin, through LoginEditorActionListener and LoginClickListener. The create-account button is
 * hidden.
 */
package co.dortarel.sip1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.dortarel.sip1.dialer.DialerActivity;
import co.dortarel.sip1.settings.SettingsStore;

public class LoginScreen extends Activity {

	private EditText usernameField;
	/**
	 * Package-visible so LoginEditorActionListener can take its window token to hide the keyboard.
	 */
	EditText		 passwordField;

	private Button   loginButton;
	private	Button   createAccountButton;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.login_screen);

		usernameField       = (EditText)findViewById(R.id.login_username);
		passwordField       = (EditText)findViewById(R.id.login_password);

		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

		loginButton         = (Button)  findViewById(R.id.login_button_continue);
		loginButton.setOnClickListener(new LoginClickListener(this));

		createAccountButton = (Button)findViewById(R.id.login_create_account);
		createAccountButton.setVisibility(View.GONE);
	}

	/**
	 * Both fields are trimmed before they are stored, and settings_key_first_run is set to false;
	 * the single save() call below writes all three changes.
	 */
	final void doLogin(){
		SettingsStore prefs = VippieApplication.getSettings().getPreferenceStore();
		prefs.getSetting("settings_key_user_name").setValue(usernameField.getText().toString().trim());
		prefs.getSetting("settings_key_password").setValue(passwordField.getText().toString().trim());
		prefs.getSetting("settings_key_first_run").setValue(false);

		prefs.save();

		Intent intent = new Intent(this, DialerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("ACTION_NO_SPLASH");
		startActivity(intent);
		// finish() takes this screen off the back stack, so Back from the dialer does not return
		// to the login form.
		finish();
	}

	@Override
	public void onBackPressed() {
	
		//Send the whole application to the background
		moveTaskToBack(true);
	}
}
