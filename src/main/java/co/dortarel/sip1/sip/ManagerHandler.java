package co.dortarel.sip1.sip;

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
			com.jalvatra.util.c.d("SipManager bind interrupted: " + e);
			String errorMessage = (String) msg.obj;
			manager.onBindInterrupted(errorMessage);
		} 
		catch (Exception e) {
			com.jalvatra.util.c.e("SipManager bind error: " + e);
		}
	}
}
