/*
 * An IQ get request whose child element is an XMPP ping in the urn:xmpp:ping namespace.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.IQ;

public final class Ping extends IQ
{
    public Ping()
    {
        setType(IQ.Type.GET);
    }

    @Override
    public final String getChildElementXML()
    {
        return "<ping xmlns='urn:xmpp:ping'/>";
    }
}
