/*
 * The interface has a single method, so callers can pass a lambda that receives the call that was
 * found.
 */
package com.jalvatra.sip;

/**
 * Work to run on the call with a given id, see AbstractSipCallsManager.runOnCall.
 */
public interface SipCallAction {
	void run(SipCall call);
}
