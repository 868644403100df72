/*
 * Requests return nothing: a failure to send throws VpsException, and the answer arrives later
 * through VpsListener.
 */
package com.jalvatra.sip;

/**
 * The operator's balance and rate service. Answers come to the listeners.
 */
public interface VpsService {
	void addListener(VpsListener listener);

	void removeListener(VpsListener listener);

	void requestBalance() throws VpsException;

	void requestRate(String number) throws VpsException;
}
