/*
 * Three outcomes: success, an authentication failure, or any other failure.
 */
package co.dortarel.sip1.result;

/**
 * The outcome of an activation request.
 */
public enum ActivationStatus {
	OK, AUTH_FAIL, FAIL
}
