/*
 * Routes incoming pubsub event messages to listeners. For each Message that carries a pubsub#event
 * extension, it looks up the listener set for the item's namespace and calls every listener with
 * the sender and the event. Other packets are only logged.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import java.util.Iterator;
import java.util.Set;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import com.jalvatra.util.AppLog;

final class PepPacketListener
    implements PacketListener
{
    PepManager manager;

    @Override
    public final void processPacket(Packet packet)
    {
        AppLog.verbose("Processing packet: " + packet );
        if ((packet instanceof Message)) {
                Message message = (Message)packet;
                PubSubEvent event = (PubSubEvent)message.getExtension("event", "http://jabber.org/protocol/pubsub#event");
                if (event != null) {
                        AppLog.debug("AsmackPEPHandler - packet received: " + packet);
                        // The item namespace is copied from its payload, so an AvatarMetadata
                        // payload selects the listeners registered under urn:xmpp:avatar:metadata.
                        String namespace = event.getItem().getNamespace();
                        Set nodeListeners = this.manager.getListeners(namespace);
                        // The iterator works on a snapshot, so a listener removed during dispatch
                        // can still receive this event.
                        Iterator iterator = nodeListeners.iterator();
                        while (iterator.hasNext()) {
                                AvatarListener  listener = (AvatarListener) iterator.next();
                                listener.handleEvent(message.getFrom(), event);
                        }
                }
        }
    }
}
