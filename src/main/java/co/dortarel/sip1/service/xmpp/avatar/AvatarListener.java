/*
 * Callback for pubsub events, given the sender address and the parsed event.
 */
package co.dortarel.sip1.service.xmpp.avatar;

public abstract interface AvatarListener
{
    public abstract void handleEvent(String from, PubSubEvent event);
}
