/*
 * Every command arrives with no arguments, so an implementation works out the target call for
 * itself.
 */
package co.dortarel.sip1.dialer.widget;

/**
 * Hears the calling menu's items (see CallingMenuClickListener for the item codes).
 */
public interface CallControlsListener {
	void toggleMute();

	void toggleHold();

	void toggleSpeaker();

	void addCall();

	void showKeypad();

	void toggleMerge();

	void toggleVideo();

	void transfer();

	void sendMessage();
}
