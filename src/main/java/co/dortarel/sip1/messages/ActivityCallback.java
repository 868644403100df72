package co.dortarel.sip1.messages;

import com.jalvatra.sip.bh;

final class ActivityCallback implements bh
{
    final MessagesActivity activity;

    ActivityCallback(final MessagesActivity messagesActivity)
    {
        activity = messagesActivity;
    }

    /**
     * a() forwards to the activity's state handler. b() does nothing.
     */
    @Override
    public final void a()
    {
        activity.loadPresence();
    }

    @Override
    public final void b()
    {
    }
}
