package co.dortarel.sip1.dialer.widget;

/**
 * Receives the start of a playback, each digit, and the stop.
 */
public interface DialpadInputListener {
	void onStart();
	void onDigit( String s, int i );
	void onStop();
}
