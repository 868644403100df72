/*
 * Wraps the base64 text of an avatar image as a Smack packet extension: toXML emits it inside a
 * data element of the avatar data namespace, and getData decodes it back to raw bytes.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public final class AvatarData
        implements PacketExtension
{
    private String data;

    @Override
    public final String getElementName()
    {
        return "data";
    }

    @Override
    public final String getNamespace()
    {
        return "urn:xmpp:avatar:data";
    }

    @Override
    public final String toXML()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<data xmlns='urn:xmpp:avatar:data'>");
        // A null payload still yields an empty data element.
        if (this.data != null)
            xml.append(this.data);
        xml.append("</data>");
            return xml.toString();
    }

    public final byte[] getData()
    {
        // Only the encoded string is stored, so each call decodes it again with Smack's base64
        // helper.
        return StringUtils.decodeBase64(this.data);
    }
}
