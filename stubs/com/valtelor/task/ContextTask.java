package com.valtelor.task;

import android.content.Context;

/**
 * Stand-in for Facebook's SDK: the logout on its own thread. The session's token stops being valid.
 */
final class ContextTask extends Thread {
	private final TaskLauncher launcher;
	private final Callback callback;

	/**
	 * The context goes unused; the SDK's logout clears cookies with it.
	 */
	ContextTask(TaskLauncher launcher, Context context, Callback callback) {
		this.launcher = launcher;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (Dispatcher.class) {
			Dispatcher.tokens.remove(launcher.dispatcher.getAccessToken());
		}
		launcher.dispatcher.setAccessToken(null);
		callback.onComplete("true");
	}
}
