/*
 * Shows the splash layout, then leaves closing to SplashHandler, which receives message 0 two
 * seconds later.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import co.dortarel.sip1.R;

/**
 * Shows the app's name over the dialer for a moment when the dialer starts from the launcher.
 */
public class SplashActivity extends Activity {
	/**
	 * Created with the activity, so it is bound to the thread that creates it and message 0 is
	 * handled there.
	 */
	private final Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Message 0 finishes the splash.
		handler.sendEmptyMessageDelayed(0, 2000);
	}
}
