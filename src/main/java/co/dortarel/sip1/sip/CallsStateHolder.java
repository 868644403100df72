/*
 * Listener that keeps the latest list of calls and the active call. onCalls never writes the
 * fields itself; it posts a CallsUpdate to the holder's Handler, which stores the snapshot and
 * then calls onCallsUpdated, the hook subclasses override. setListening attaches or detaches the
 * holder from the application's calls manager, and refresh asks that manager to deliver the list
 * again.
 */
package co.dortarel.sip1.sip;

import android.os.Handler;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallsManagerListener;
import com.jalvatra.sip.SipException;

public class CallsStateHolder extends SipCallsManagerListener {
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the holder, so every
	 * update is applied on that thread.
	 */
	private Handler handler = new Handler();
	
	SipCall[] calls;
	SipCall activeCall;
	/**
	 * notified and lock let another thread wait for the first snapshot. CallsUpdate sets notified
	 * and wakes lock once.
	 */
	boolean notified = false;
	final Object lock = new Object();

	@Override
	public final void onCalls(SipCall[] calls, SipCall activeCall) {
		handler.post(new CallsUpdate(this, calls, activeCall));
	}

	protected void onCallsUpdated(SipCall[] calls, SipCall activeCall) {
	}
	
	public final void setListening(boolean listening) {
		AbstractSipCallsManager callsManager = VippieApplication.getSipManager().getCallsManager();
		if (listening) {
			callsManager.addListener(this);
			return;
		}
		callsManager.removeListener(this);
	}
	
	public final void refresh() throws SipException {
		VippieApplication.getSipManager().getCallsManager().requestCalls(this);
	}
}
