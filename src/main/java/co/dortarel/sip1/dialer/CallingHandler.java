package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

/**
 * Ignores every message once the activity is finishing. No codes are handled yet, so all messages
 * fall to the default.
 */
final class CallingHandler extends Handler {

	final NewCallingActivity activity;

	@Override
	public final void handleMessage( final Message message ) {
		if ( activity.isFinishing() )
			return;

		switch ( message.what ) {
		case 1:
			activity.updateQuality();
			break;
		default:
			break;
		}
	}

	CallingHandler( final NewCallingActivity activity ) {
		this.activity = activity;
	}

}
