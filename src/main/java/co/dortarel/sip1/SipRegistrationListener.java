/*
 * Waits for the result of a SIP login started by SipLoginClickListener. On status 200 it clears
 * the first-run flag, detaches itself, dismisses the progress dialog and opens the dialer with the
 * BALANCE extra. Any other status shows an authentication error dialog, then stops and releases
 * SIP.
 */
package co.dortarel.sip1;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import co.dortarel.sip1.dialer.DialerActivity;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.sip.SipListener;
import com.jalvatra.sip.SipManager;

final class SipRegistrationListener implements SipListener {
	/* package */
	SipRegistrationListener(SipLoginScreen screen) {
		this.screen = screen;
	}

	final SipLoginScreen screen;

	@Override
	public final void onRegistrationStarted() {}

	@Override
	public final void onRegistrationResult(int statusCode, int extStatusCode, String extStatusText) {
		Log.d("TEST", "" +statusCode);
		if(statusCode == 200){
			SettingsStore prefs = VippieApplication.getSettings().getPreferenceStore();
			prefs.getSetting("settings_key_first_run").setValue(false);
			prefs.save();

			// screen.sipManager is assigned before this listener is added, so it is set whenever a
			// result arrives.
			screen.sipManager.removeListener(screen.sipRegistrationListener);
			screen.progressDialog.dismiss();

			Intent intent = new Intent(screen, DialerActivity.class);
			intent.putExtra("BALANCE", true);
			screen.startActivity(intent);
			screen.finish();
		}
		else {
			// Every status other than 200, including 0, is handled as a failed login.
			screen.alertDialog = new AlertDialog.Builder(screen.context)
					.setTitle(screen.getText(R.string.login_button_login))
					.setMessage(screen.getText(R.string.regstate_authentification_error))
					.setPositiveButton(android.R.string.yes, new AuthFailDialogListener(this))
					.show();

			screen.sipManager.removeListener(screen.sipRegistrationListener);
			screen.sipManager.stop();
			VippieApplication.releaseSip();
			screen.progressDialog.dismiss();
		}
	}

	@Override
	public final void onOpen(SipManager manager) {}
	@Override
	public final void onReady() {}
	@Override
	public final void onClose() {}
}
