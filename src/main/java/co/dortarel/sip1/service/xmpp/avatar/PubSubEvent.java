/*
 * Wraps a single PubSubItem as a pubsub#event extension; listeners read the item back through
 * getItem.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;

public final class PubSubEvent
    implements PacketExtension
{
    private PubSubItem item;

    public PubSubEvent(PubSubItem item)
    {
        this.item = item;
    }

    @Override
    public final String getElementName()
    {
        return "event";
    }

    @Override
    public final String getNamespace()
    {
        return "http://jabber.org/protocol/pubsub#event";
    }

    @Override
    public final String toXML()
    {
        // Nests the item's XML, a pubsub publish block, inside the event element; the item must be
        // non-null or this throws NullPointerException.
        return new StringBuffer().append("<").append(getElementName()).append(" xmlns=\"").append("http://jabber.org/protocol/pubsub#event").append("\">").append(this.item.toXML()).append("</").append(getElementName()).append(">").toString();
    }

    public final PubSubItem getItem()
    {
        return this.item;
    }
}
