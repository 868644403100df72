/*
 * Registry that maps a key to a ServerProfile and is filled once at class load with the Google and
 * Facebook profiles. connectionFor uses the host argument as the key, so only a host of exactly
 * "gmail.com" or "facebook.com" selects a provider profile.
 */
package co.dortarel.sip1.service.xmpp.core;

import com.jalvatra.util.AppLog;

import java.util.HashMap;
import java.util.Map;

public final class ServerProfiles {

	private static final Map profiles = new HashMap();

	static {
		registerDefaults();
	}

	private static void registerDefaults() {
		ServerProfile[] defaultProfiles = { new GoogleProfile(), new FacebookProfile() };
		for (int i = 0; i < defaultProfiles.length; i++) {
			ServerProfile profile = defaultProfiles[i];
			// Each key comes from getDomain, so a later profile with the same domain replaces an
			// earlier one.
			profiles.put(profile.getDomain(), profile);
		}
	}

	private final static ServerProfile defaultProfile = new ServerProfile();

	public static ServerConnection connectionFor(String username, String host, int port, String serviceName) {
		ServerProfile profile = (ServerProfile) profiles.get(host);
		if (profile != null) {
			AppLog.debug(String.format("XMPP - using predefined configuration for: %s", host));
		} else {
			// Any unregistered host, including null, falls back to the plain profile.
			profile = defaultProfile;
		}
		return profile.createConnection(username, host, port, serviceName);
	}

}
