/*
 * Carries the code and info captured when the notice is posted, so listeners get those values even
 * if the engine's state changes before run.
 */
package co.dortarel.sip1.sip;

/**
 * Tells the SIP manager's listeners a registration state on the main thread.
 */
final class RegistrationNotice implements Runnable {
	final SipManager manager;
	final int code;
	final String info;

	RegistrationNotice(SipManager owner, int code, String info) {
		manager = owner;
		this.code = code;
		this.info = info;
	}

	@Override
	public final void run() {
		manager.onRegistrationState(code, info);
	}
}
