/*
 * Parses an incoming ping IQ by ignoring the parser content and returning a new Ping.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public final class PingProvider
    implements IQProvider
{
    @Override
    public final IQ parseIQ(XmlPullParser parser)
    {
        return new Ping();
    }
}
