/*
 * Callback with separate handlers for SIP-style addresses and for any other address.
 */
package co.dortarel.sip1.messages;

public interface AddressCallback {
	void onSipAddress(final String address);
	void onOtherAddress(final String address);
}
