/*
 * Parses a vcard-temp:x:update element into a VCardUpdate, keeping the text of its photo child as
 * the hash, or null when no photo element appears.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VCardUpdateProvider
    implements PacketExtensionProvider
{
    @Override
    public final PacketExtension parseExtension(XmlPullParser xmlPullParser)
        throws IOException, XmlPullParserException
    {
        String photoHash = null;
        boolean finished = false;
        while (!finished)
        {
            // Advancing before each check moves the parser off the opening x tag it starts on.
            xmlPullParser.next();
            if ((xmlPullParser.getEventType() == XmlPullParser.START_TAG) && (xmlPullParser.getName().equalsIgnoreCase("photo"))) {
                // nextText leaves the parser on the photo end tag; an empty photo element yields
                // an empty string hash, not null.
                photoHash = xmlPullParser.nextText();
            }
            // Name checks ignore case, so PHOTO or X also match; the loop ends on the x end tag.
            if ((xmlPullParser.getEventType() == XmlPullParser.END_TAG) && (xmlPullParser.getName().equalsIgnoreCase("x"))) {
                finished = true;
            }
        }
        return new VCardUpdate(photoHash);
    }
}
