/*
 * A vcard-temp:x:update presence extension that carries an optional photo hash. toXML emits the
 * hash inside a photo element, or an empty x element when the hash is null. VCardUpdateProvider
 * builds instances from incoming stanzas.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.PacketExtension;

public final class VCardUpdate
    implements PacketExtension
{
    private String photoHash;

    public VCardUpdate(String photoHash) {
        this.photoHash = photoHash;
    }

    @Override
    public final String getElementName()
    {
        return "x";
    }

    @Override
    public final String getNamespace()
    {
        return "vcard-temp:x:update";
    }

    @Override
    public final String toXML()
    {
      StringBuilder xml = new StringBuilder();
      // With hash abc the output is <x xmlns="vcard-temp:x:update"><photo>abc</photo></x>; both
      // branches share the closing x tag appended below.
      if (this.photoHash != null)
        xml.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"><photo>").append(this.photoHash).append("</photo>");
      else
          xml.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
      return xml.append("</").append(getElementName()).append(">").toString();
    }

    public final String getPhotoHash()
    {
        return this.photoHash;
    }
}
