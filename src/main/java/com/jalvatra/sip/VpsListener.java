/*
 * Both callbacks must be implemented, since neither has a default.
 */
package com.jalvatra.sip;

/**
 * Hears the operator's balance and rate answers.
 */
public interface VpsListener {
	void onBalance(String balance);

	void onRate(VpsRate rate);
}
