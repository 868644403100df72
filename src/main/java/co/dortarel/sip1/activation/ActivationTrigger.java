/*
 * Events that may start activation; each handler decides which of them it acts on.
 */
package co.dortarel.sip1.activation;

public enum ActivationTrigger {
    ON_SIP_REGISTRATION,
    ACTIVATION_PAGE,
    ON_APP_START,
    ON_SCHEDULED_RUNTIME
}
