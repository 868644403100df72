/*
 * A privileged action built around a provider, which it keeps in a field.
 */
package co.dortarel.sip1.util.mail;

import java.security.PrivilegedAction;
import java.security.Provider;

/**
 * Sets up the "HarmonyJSSE" provider. It registers no services of its own: JavaMail's SSL socket
 * comes from the platform's default SSLSocketFactory.
 */
final class JsseProviderSetupAction implements PrivilegedAction<Void> {
	final Provider provider;

	JsseProviderSetupAction(Provider provider) {
		this.provider = provider;
	}

	@Override
	public final Void run() {
		// Returns null, the only value a Void action can give back; the provider is not touched
		// here.
		return null;
	}
}
