/*
 * Handler for app-wide toasts and postponed registration. Message 6 shows a string resource,
 * formatted when arguments are given; message 5 shows a plain string; message 1 calls
 * VippieApplication.register.
 */
package co.dortarel.sip1;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvatra.util.AppLog;

public final class MessageHandler extends Handler {
	protected MessageHandler() {}

	@Override
	public final void handleMessage(Message msg) {
		int resId;
		Object[] params;

		switch (msg.what) {
			case 6:  {
				// arg1 holds the string resource id and obj an Object[] of format arguments; a
				// null obj shows the unformatted string.
				resId    = msg.arg1;
				params   = (Object []) msg.obj;

				final String message = params != null ? VippieApplication.getAppContext().getString(resId, params) : VippieApplication.getAppContext().getString(resId);
				Toast.makeText(VippieApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
				break;
			}
			case 5: {
				final String message = (String)msg.obj;
				Toast.makeText(VippieApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
				break;
			}
			case 1 : {
				AppLog.debug("Register triggered by scheduled MSG_POSTPONED_REGISTER message");
				VippieApplication.register();
				break;
			}
		}
	}
}
