/*
 * Holds avatar image metadata and serializes it as a metadata element with at most one info child;
 * getUrl hands the advertised URL to the metadata listener.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;

public final class AvatarMetadata
    implements PacketExtension
{
    /**
     * A value of -1, or any value that is not positive, is left out of the info element by toXML.
     */
    private int bytes = -1;
    private int height = -1;
    private String imageId;
    private String mimeType;
    private String url;
    private int width = -1;

    @Override
    public final String getElementName()
    {
        return "metadata";
    }

    @Override
    public final String getNamespace()
    {
        return "urn:xmpp:avatar:metadata";
    }

    @Override
    public final String toXML()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<metadata xmlns='urn:xmpp:avatar:metadata'>");
        // Both id and type are required for the info element; if either is null the result is an
        // empty metadata element.
        if ((this.imageId != null) && (this.mimeType != null))
        {
            xml.append("<info ");
            xml.append("id='" + this.imageId + "' ");
            xml.append("type='" + this.mimeType + "' ");
            // Optional attributes follow in a fixed order (bytes, height, url, width); a width of
            // 64 adds width='64', while 0 or -1 adds nothing.
            if (this.bytes > 0)
                xml.append("bytes='" + this.bytes + "' ");
            if (this.height > 0)
                xml.append("height='" + this.height + "' ");
            if (this.url != null)
                xml.append("url='" + this.url + "' ");
            if (this.width > 0)
                xml.append("width='" + this.width + "' ");
            xml.append("/>");
        }
        xml.append("</metadata>");
        return xml.toString();
    }

    public final String getUrl()
    {
        return this.url;
    }
}
