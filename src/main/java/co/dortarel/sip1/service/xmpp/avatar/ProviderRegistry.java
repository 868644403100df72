/*
 * Registers IQ providers with Smack's ProviderManager for service discovery items and info,
 * pubsub, ping and vCard. A static flag turns later calls into no-ops.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.pubsub.provider.PubSubProvider;

import com.jalvatra.util.AppLog;

public final class ProviderRegistry
{
        private static boolean initialized = false;

        public static final void register()
        {
            if (!initialized)
            {
                AppLog.info("Initializing asmack");
                // The flag is set before the providers are registered, so the registration runs at
                // most once per class load.
                initialized = true;
                // ProviderManager is a process-wide singleton, so these registrations apply to
                // every connection.
                ProviderManager providerManager = ProviderManager.getInstance();
                providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
                providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
                providerManager.addIQProvider("pubsub", "http://jabber.org/protocol/pubsub", new PubSubProvider());
                // Ping IQs with element ping in namespace urn:xmpp:ping are parsed into Ping
                // objects.
                providerManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
                providerManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
            }
        }
}
