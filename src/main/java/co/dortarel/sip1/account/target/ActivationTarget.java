/*
 * Marker interface with no methods, implemented by OperatorCodeActivationHandler and
 * DefaultActivationTarget.
 */
package co.dortarel.sip1.account.target;

public interface ActivationTarget {}
