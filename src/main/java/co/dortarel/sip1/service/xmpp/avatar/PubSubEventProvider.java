/*
 * Parses a pubsub#event element from the pull parser into a PubSubEvent that holds one item. It
 * finds the items element and reads its node attribute and the item id. It then parses the payload
 * with a provider taken first from its own node-keyed map and otherwise from Smack's
 * ProviderManager, looked up by payload element name and node. It returns null when no payload
 * could be parsed.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import java.util.HashMap;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import com.jalvatra.util.AppLog;

public final class PubSubEventProvider
    implements PacketExtensionProvider
{
    /**
     * Maps node name to PacketExtensionProvider; this map is checked before the global
     * ProviderManager.
     */
    private HashMap providers = new HashMap();
    private ProviderManager providerManager = ProviderManager.getInstance();

    @Override
    public final PacketExtension parseExtension(XmlPullParser parser)
        throws Exception
    {
        AppLog.verbose("PEP event " + parser);
        // If several items elements appear, each parsed one replaces event, so the last one wins.
        PubSubEvent event = null;
        String itemId = null;
        boolean finished = false;
        // Reads until the closing </event> tag.
        while (!finished) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("items")) {
                                // The node attribute names the pubsub node, such as
                                // urn:xmpp:avatar:data, and keys both provider lookups.
                                String nodeName = parser.getAttributeValue(null, "node");
                                // Steps to the next parse event, expected to be the item start
                                // tag; the id is read only if the name matches item.
                                parser.next();
                                if (parser.getName().equals("item")) {
                                        itemId = parser.getAttributeValue(null, "id");
                                }
                                // A second step lands on the payload start tag, whose name is used
                                // in the global provider lookup.
                                parser.next();
                                String itemName = parser.getName();
                                AppLog.verbose("PEP event item name: " + itemName);
                                if (this.providers.containsKey(nodeName)) {
                                        PacketExtensionProvider itemProvider  = (PacketExtensionProvider)this.providers.get(nodeName);
                                        PubSubItem item = new PubSubItem(itemProvider.parseExtension(parser));
                                        item.setItemId(itemId);
                                        event = new PubSubEvent(item);
                                } else {
                                        // The global lookup uses the payload element name plus
                                        // node, e.g. element data under node urn:xmpp:avatar:data;
                                        // this branch does not copy the item id, so getItemId
                                        // returns null.
                                        PacketExtensionProvider extensionProvider  = (PacketExtensionProvider)this.providerManager.getExtensionProvider(itemName, nodeName);
                                        if (extensionProvider != null) {
                                                PacketExtension smackItem = extensionProvider.parseExtension(parser);
                                                // A provider that returns null leaves event
                                                // unchanged, which stays null unless another items
                                                // element parses.
                                                if (smackItem != null) {
                                                        PubSubItem item = new PubSubItem(smackItem);
                                                        event = new PubSubEvent(item);
                                                }
                                        }
                                }
                        }
                }
                // The loop stops on the closing event tag, leaving the parser there for Smack to
                // continue from.
                if ((parser.getEventType() == XmlPullParser.END_TAG) && (parser.getName().equals("event"))) {
                        finished = true;
                } else {
                        parser.next();
                }
        }
        return event;
   }
}
