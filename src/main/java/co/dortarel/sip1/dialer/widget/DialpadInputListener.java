/*
 * onDigit gets the whole current number, not just the key, so a listener can replace its text
 * rather than append.
 */
package co.dortarel.sip1.dialer.widget;

/**
 * Hears a Dialpad: onStart for a long press on key 1, onDigit with the number after each key
 * (code 0 for a key, 1 for backspace, 2 for setNumber), and onStop for the hide button.
 */
public interface DialpadInputListener {
	void onStart();
	void onDigit( String number, int code );
	void onStop();
}
