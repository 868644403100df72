/*
 * Memberless ActivationTarget implementation that AccountHub creates at construction.
 */
package co.dortarel.sip1.account.target;

public final class DefaultActivationTarget implements ActivationTarget {}
