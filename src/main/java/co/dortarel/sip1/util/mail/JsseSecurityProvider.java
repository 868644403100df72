/*
 * Registers a security provider named HarmonyJSSE, version 1.0, running its setup action with
 * privileges.
 */
package co.dortarel.sip1.util.mail;

import java.security.AccessController;
import java.security.Provider;

public final class JsseSecurityProvider extends Provider {

	public JsseSecurityProvider() {
		super("HarmonyJSSE", 1.0, "Harmony JSSE Provider");
		AccessController.doPrivileged(new JsseProviderSetupAction(this));
	}
}
