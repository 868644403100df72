/*
 * Queues register and unregister requests (messages 1 and 2) onto a SipMessageHandler that runs on
 * its own LooperThread, created on first use.
 */
package co.dortarel.sip1;

import android.os.Handler;

import co.dortarel.sip1.util.LooperThread;

final class RegisterScheduler {
	private Handler handler;

	public final void scheduleRegister() {
		getHandler().sendEmptyMessage(1);
	}

	public final void stopThread() {
		getHandler().getLooper().quit();
	}

	public final void scheduleUnregister() {
		getHandler().sendEmptyMessage(2);
	}

	/**
	 * synchronized so that concurrent first calls create only one thread and handler.
	 */
	private synchronized Handler getHandler() {
		if (handler == null) {
			LooperThread looperThread = new LooperThread();
			handler = new SipMessageHandler(looperThread.getLooper());
		}

		return handler;
	}
}
