package co.dortarel.sip1.sip;

import com.jalvatra.util.Log2;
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
			Log2.warn("SipManager bind interrupted: " + e);
			String errorMessage = (String) msg.obj;
			manager.onBindInterrupted(errorMessage);
		} 
		catch (Exception e) {
			Log2.error("SipManager bind error: " + e);
		}
	}
}
