/*
 * Adapts the SIP PresenceListener callbacks to a MessagesActivity, which it keeps for its whole
 * life.
 */
package co.dortarel.sip1.messages;

import com.jalvatra.sip.PresenceListener;

final class MessagesPresenceListener implements PresenceListener
{
    /**
     * The activity whose presence is reloaded on each change.
     */
    final MessagesActivity activity;

    MessagesPresenceListener(final MessagesActivity messagesActivity)
    {
        activity = messagesActivity;
    }

    /**
     * A presence change reloads the conversation's presence. A subscription request does nothing.
     */
    @Override
    public final void onPresenceChanged()
    {
        activity.loadPresence();
    }

    @Override
    public final void onSubscriptionRequest()
    {
    }
}
