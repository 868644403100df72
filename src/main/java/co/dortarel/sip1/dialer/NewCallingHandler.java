/*
 * Routes the calling screen's messages to the activity on the handler's thread; message 1 runs
 * updateQuality, which sends the next message 1 itself, and any other code is dropped.
 */
package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

/**
 * The new calling screen's handler: message 1 updates the call quality. Every message is ignored
 * once the activity is finishing.
 */
final class NewCallingHandler extends Handler {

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

	NewCallingHandler( final NewCallingActivity activity ) {
		this.activity = activity;
	}

}
