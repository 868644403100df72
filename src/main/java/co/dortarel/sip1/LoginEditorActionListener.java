/*
 * Lets the keyboard's editor action on the password field submit the login: it hides the soft
 * keyboard, then calls LoginScreen.doLogin.
 */
package co.dortarel.sip1;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/* package */
final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	/* package */
	LoginEditorActionListener(LoginScreen screen) {
		this.screen = screen;
	}

	final LoginScreen screen;

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager mgr = (InputMethodManager) screen.
				getSystemService(Context.INPUT_METHOD_SERVICE);

		mgr.hideSoftInputFromWindow(screen.passwordField.getWindowToken(), 0);

		screen.doLogin();

		// Returning false tells the framework the action was not consumed.
		return false;
	}
}
