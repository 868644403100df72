/*
 * Receives the outcome of an activation attempt as a success flag plus an ActivationResult.
 */
package co.dortarel.sip1.activation;

import co.dortarel.sip1.result.ActivationResult;

public interface ActivationCallback {
    void onResult(boolean success, ActivationResult result);
}
