/*
 * Memberless SettingsHolder implementation; AccountHub creates one at construction.
 */
package co.dortarel.sip1.account.settingsaccess;

public final class DefaultSettingsHolder implements SettingsHolder {}
