/*
 * Contract for checking activation state, starting activation for a trigger with optional
 * arguments, and setting a result callback.
 */
package co.dortarel.sip1.activation;

public interface ActivationHandler {

    boolean isActivated();

    boolean activate(ActivationTrigger trigger, String... args);

    void setCallback(ActivationCallback cb);

    void clearCallback();

}
