/*
 * Passes an address to exactly one callback method, chosen by matching it against a SIP-style
 * address pattern.
 */
package co.dortarel.sip1.messages;

public final class AddressRouter {

	public static void route(final String address,
			final AddressCallback callback) {
		if (address.matches("^sip:\\S+@?[^@]*|\\S+@?[^@]*$")) {
			callback.onSipAddress(address);
		} else {
			callback.onOtherAddress(address);
		}
	}
}
