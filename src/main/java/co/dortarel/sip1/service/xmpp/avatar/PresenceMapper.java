package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.Presence;

import co.dortarel.sip1.service.xmpp.XmppPresence;

public final class PresenceMapper
{
    static XmppPresence toContactPresence(Presence presence)
    {
        String str1 = presence.getFrom();
        int status = toStatusCode(presence);
        String presMsg = presence.getStatus();
        return new XmppPresence(str1, status, presMsg);
    }

    /** Maps an XMPP presence to the app's status code; 7 stands for any non-available type. */
    static int toStatusCode(Presence presence)
    {
        // Code 2 is the fallback for plain available.
        int i = 2;
        Presence.Type presType = presence.getType();
        Presence.Mode presPriority = presence.getMode();
        // Subscribed is treated like available. Any other type, such as unavailable, becomes 7
        // whatever its mode.
        if ((presType == Presence.Type.available) || (presType == Presence.Type.subscribed))
                if (presPriority == null)
                        i = 2;
                else
                    switch (presPriority) {
                    // Modes without their own case fall back to 2. Away, chat, dnd and xa map to 3
                    // through 6 in that order.
                    default:
                        i = 2;
                        break;
                    case away:
                        i = 3;
                        break;
                    case chat:
                        i = 4;
                        break;
                    case dnd:
                        i = 5;
                        break;
                    case xa:
                        i = 6;
                }
        else
                i = 7;
        return i;
    }
}
