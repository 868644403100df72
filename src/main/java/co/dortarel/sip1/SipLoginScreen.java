/*
 * Login screen that signs in through SIP registration before moving on. SipLoginClickListener
 * saves the credentials, starts registration and shows progressDialog. SipRegistrationListener
 * then opens the dialer on success or shows alertDialog on failure. The package-visible fields are
 * shared with those two listeners.
 */
package co.dortarel.sip1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipListener;
import com.jalvatra.sip.SipManager;

public class SipLoginScreen extends Activity {
	EditText                         usernameField;
	EditText		                 passwordField;

	private Button                   loginButton;
	private Button                   createAccountButton;

	ProgressDialog progressDialog;
	AlertDialog alertDialog;

	/**
	 * Set to this activity in onCreate; the listeners use it to build dialogs.
	 */
	Context context;

	/**
	 * Assigned by SipLoginClickListener when login starts, so it is null until then.
	 */
	SipManager sipManager;

	private final SipCallsManagerListener sipStateListener = new SipLoginStateListener(this);

	SipListener sipRegistrationListener = new SipRegistrationListener(this);

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.login_screen);

		context				= this;
		usernameField       = (EditText)findViewById(R.id.login_username);
		passwordField       = (EditText)findViewById(R.id.login_password);
		loginButton         = (Button)  findViewById(R.id.login_button_continue);
		loginButton.setOnClickListener(new SipLoginClickListener(this));

		createAccountButton = (Button)findViewById(R.id.login_create_account);
		createAccountButton.setVisibility(View.GONE);
	}

	/**
	 * Back exits the whole application instead of returning to an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		VippieApplication.exitApplication();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same listener instance is added on every resume and removed on every pause.
		VippieApplication.getSipManager().getCallsManager().addListener(sipStateListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		VippieApplication.getSipManager().getCallsManager().removeListener(sipStateListener);

		// Both dialogs are dismissed on pause so neither stays shown over a paused activity.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
	}
}
