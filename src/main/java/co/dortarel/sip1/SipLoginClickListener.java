/*
 * Handles the SIP login button. It saves the trimmed username and password, asks VippieApplication
 * to register and attaches the screen's SipRegistrationListener to the SIP manager. It then shows
 * a progress dialog that the listener dismisses when a result arrives.
 */
package co.dortarel.sip1;

import android.app.ProgressDialog;
import android.view.View;

import co.dortarel.sip1.settings.SettingsStore;

final class SipLoginClickListener implements View.OnClickListener {
	/* package */
	SipLoginClickListener(SipLoginScreen screen) {
		this.screen = screen;
	}

	final SipLoginScreen screen;

	@Override
	public final void onClick(View v) {

		SettingsStore prefs = VippieApplication.getSettings().getPreferenceStore();
		prefs.getSetting("settings_key_user_name").setValue(screen.usernameField.getText().toString().trim());
		prefs.getSetting("settings_key_password").setValue(screen.passwordField.getText().toString().trim());

		prefs.save();

    	// Exceptions from the steps below are printed and swallowed, and the steps after the one
    	// that threw are skipped.
    	try {
			VippieApplication.setRegisterOnReady(true);
			
			VippieApplication.register();
	    	screen.sipManager = VippieApplication.getSipManager();
	        screen.sipManager.addListener(screen.sipRegistrationListener);
	        screen.progressDialog = new ProgressDialog(screen.context);
	        screen.progressDialog.setTitle(screen.getText(R.string.login_button_login));
	    	screen.progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
