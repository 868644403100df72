/*
 * The callback to which AppUtils passes the status text on each update.
 */
package co.dortarel.sip1.util;

/**
 * Hears the app's status text (the registration state).
 */
public interface StatusListener {
	void onStatusChanged(String message);
}
