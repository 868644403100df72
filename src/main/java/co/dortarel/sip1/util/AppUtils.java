package co.dortarel.sip1.util;

import android.content.Context;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's status: tells the status listeners the registration state in words.
 */
public final class AppUtils {
	private static final CopyOnWriteArrayList<StatusListener> statusListeners = new CopyOnWriteArrayList<StatusListener>();

	private AppUtils() {
	}

	public static void register(StatusListener listener) {
		statusListeners.addIfAbsent(listener);
	}

	public static void unregister(StatusListener listener) {
		statusListeners.remove(listener);
	}

	public static void updateStatus(Context context) {
		String status = context.getString(VippieApplication.isRegistered() ? R.string.status_registered : R.string.status_not_registered);
		for (StatusListener listener : statusListeners)
			listener.onStatusChanged(status);
	}
}
