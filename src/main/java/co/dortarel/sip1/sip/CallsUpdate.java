/*
 * Runnable posted by CallsStateHolder.onCalls that applies one snapshot on the holder's Handler
 * thread. It writes calls and activeCall, calls the onCallsUpdated hook, and wakes anyone waiting
 * on the holder's lock.
 */
package co.dortarel.sip1.sip;

import com.jalvatra.util.AppLog;
import com.jalvatra.sip.SipCall;

import java.util.Arrays;

final class CallsUpdate implements Runnable {
	final CallsStateHolder holder;
	final SipCall[] calls;
	final SipCall activeCall;
	
	CallsUpdate(CallsStateHolder owner, SipCall[] callsList, SipCall active) {
		holder = owner;
		calls = callsList;
		activeCall = active;
	}

	@Override
	public void run() {
		AppLog.verbose(String.format("SipCallsManagerStateHolder.onCalls: %s active:%s", new Object[] { Arrays.toString(calls), activeCall }));
		holder.calls = calls;
		holder.activeCall = activeCall;
		holder.onCallsUpdated(calls, activeCall);
		// Only the first update wakes waiters on lock; later updates only replace the snapshot.
		if (!holder.notified) {
			holder.notified = true;
			synchronized (holder.lock) {
				holder.lock.notifyAll();
			}
		}
	}
}
