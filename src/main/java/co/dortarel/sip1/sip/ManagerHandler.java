/*
 * Handler that calls SipManager.bindToService for every message it receives. An
 * IllegalStateException is reported through onBindInterrupted, with the message's obj as the error
 * text. Any other exception is only logged.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler {
	final SipManager manager;

	ManagerHandler(SipManager owner) {
		manager = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			manager.bindToService();
		} 
		catch (IllegalStateException e) {
			AppLog.warn("SipManager bind interrupted: " + e);
			// msg.obj must be a String or null, or this cast throws.
			String errorMessage = (String) msg.obj;
			manager.onBindInterrupted(errorMessage);
		} 
		catch (Exception e) {
			AppLog.error("SipManager bind error: " + e);
		}
	}
}
