/*
 * Holds a single ActivationStatus, set once in the constructor and read through getStatus.
 */
package co.dortarel.sip1.result;

/**
 * What an activation request came to.
 */
public final class ActivationResult {
	private final ActivationStatus status;

	public ActivationResult(ActivationStatus status) {
		this.status = status;
	}

	public final ActivationStatus getStatus() {
		return status;
	}
}
