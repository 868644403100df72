/*
 * Converts Smack presence stanzas into the app's XmppPresence, which carries the sender, a numeric
 * status code and the status message text.
 */
package co.dortarel.sip1.service.xmpp.avatar;

import org.jivesoftware.smack.packet.Presence;

import co.dortarel.sip1.service.xmpp.XmppPresence;

public final class PresenceMapper
{
    static XmppPresence toContactPresence(Presence presence)
    {
        String from = presence.getFrom();
        int status = toStatusCode(presence);
        String presMsg = presence.getStatus();
        return new XmppPresence(from, status, presMsg);
    }

    /** Maps an XMPP presence to the app's status code; 7 stands for any non-available type. */
    static int toStatusCode(Presence presence)
    {
        // The result is 2 for available or subscribed presence whose mode is null or not listed
        // below.
        int code = 2;
        Presence.Type presType = presence.getType();
        Presence.Mode presMode = presence.getMode();
        // Subscribed presence counts the same as available: type available with mode dnd yields 5,
        // while type unavailable yields 7 whatever its mode.
        if ((presType == Presence.Type.available) || (presType == Presence.Type.subscribed))
                if (presMode == null)
                        code = 2;
                else
                    switch (presMode) {
                    // Although default is written first, it only matches modes that no case label
                    // names; the order of labels does not affect matching.
                    default:
                        code = 2;
                        break;
                    case away:
                        code = 3;
                        break;
                    case chat:
                        code = 4;
                        break;
                    case dnd:
                        code = 5;
                        break;
                    // As the last label, xa needs no break, because the switch ends after it.
                    case xa:
                        code = 6;
                }
        else
                code = 7;
        return code;
    }
}
