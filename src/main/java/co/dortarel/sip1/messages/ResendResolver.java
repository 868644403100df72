package co.dortarel.sip1.messages;

import com.jalvatra.util.Log2;

/**
 * Resolves the activity's address, then passes the resend flag given to sendAfterResolve on to the
 * activity.
 */
final class ResendResolver implements AddressCallback
{
    final MessagesActivity activity;


    private final AddressRouter resolver;

    private boolean resend;

    ResendResolver(final MessagesActivity messagesActivity)
    {
        activity = messagesActivity;
        resolver = new AddressRouter();
    }

    /**
     * The flag is read later in onSipAddress. A second call before that callback arrives
     * overwrites it.
     */
    public final synchronized void sendAfterResolve(final boolean afterResolve)
    {
        resend = afterResolve;
        resolver.route(activity.addSipPrefix(activity.address), this);
    }

    @Override
    public final void onOtherAddress(final String otherAddress)
    {
    	Log2.error("MessagesActivity - unresolved address: " + otherAddress);
    }

    @Override
    public final void onSipAddress(final String sipAddress)
    {
        activity.startLoadingMessages(sipAddress, resend);
    }
}
