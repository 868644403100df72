package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;

public final class AvatarMetadata
    implements PacketExtension
{
    /**
     * A value of -1 marks a size as unknown. toXML writes bytes, height and width only when they
     * are positive, so zero is also left out.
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
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("<metadata xmlns='urn:xmpp:avatar:metadata'>");
        // An info element needs both id and type; if either is missing, the metadata element is
        // written empty.
        if ((this.imageId != null) && (this.mimeType != null))
        {
            localStringBuilder.append("<info ");
            localStringBuilder.append("id='" + this.imageId + "' ");
            localStringBuilder.append("type='" + this.mimeType + "' ");
            if (this.bytes > 0)
                localStringBuilder.append("bytes='" + this.bytes + "' ");
            if (this.height > 0)
                localStringBuilder.append("height='" + this.height + "' ");
            if (this.url != null)
                localStringBuilder.append("url='" + this.url + "' ");
            if (this.width > 0)
                localStringBuilder.append("width='" + this.width + "' ");
            localStringBuilder.append("/>");
        }
        localStringBuilder.append("</metadata>");
        return localStringBuilder.toString();
    }

    public final String getUrl()
    {
        return this.url;
    }
}
