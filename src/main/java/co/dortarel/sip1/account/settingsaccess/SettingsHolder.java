/*
 * Marker interface with no methods; DefaultSettingsHolder implements it.
 */
package co.dortarel.sip1.account.settingsaccess;

public interface SettingsHolder {}
