/*
 * Holds a pubsub item's payload extension, its item id and a namespace copied from the payload at
 * construction. The namespace selects listeners in PepPacketListener, and toXML wraps the payload
 * in a publish request for that node.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;

public final class PubSubItem
    implements PacketExtension
{
    /**
     * Public and mutable, so callers can change the node name used by getNamespace and toXML after
     * construction.
     */
    public String namespace;
    private String itemId;
    private PacketExtension payload;

    public PubSubItem(PacketExtension payload)
    {
        this.payload = payload;
        // A null payload throws NullPointerException here.
        this.namespace = payload.getNamespace();
    }

    @Override
    public final String getElementName()
    {
        return "items";
    }

    @Override
    public final String getNamespace()
    {
        return this.namespace;
    }

    public final PacketExtension getPayload()
    {
        return this.payload;
    }

    @Override
    public final String toXML()
    {
            // The item element is written without an id attribute, even when itemId is set.
            return new StringBuffer().append("<pubsub xmlns='http://jabber.org/protocol/pubsub'>").append("<publish node=\"" + this.namespace + "\">").append("<item>").append(this.payload.toXML()).append("</item>").append("</publish>").append("</pubsub>").toString();
    }

    public final String getItemId()
    {
        return this.itemId;
    }

    public final void setItemId(String itemId)
    {
        this.itemId = itemId;
    }
}
