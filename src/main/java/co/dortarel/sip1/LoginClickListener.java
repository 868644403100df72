/*
 * Forwards a click on the login button to LoginScreen.doLogin, which saves the credentials and
 * opens the dialer.
 */
package co.dortarel.sip1;

import android.view.View;

/* package */
final class LoginClickListener implements View.OnClickListener {

	/* package */
	LoginClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	final LoginScreen screen;

	@Override
	public final void onClick(View v) {
		screen.doLogin();
	}
}
