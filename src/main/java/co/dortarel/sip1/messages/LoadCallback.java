/*
 * Serves as the AddressCallback for a MessagesActivity: load stores the flag and routes the
 * activity's address, with the SIP prefix added, through its own AddressRouter; the router then
 * calls onSipAddress, which starts loading with the stored flag, or onOtherAddress, which only
 * logs.
 */
package co.dortarel.sip1.messages;

import com.jalvatra.util.AppLog;

/**
 * Resolves the activity's address, then has the activity load its messages, passing on the
 * showProgress flag given to load.
 */
final class LoadCallback implements AddressCallback
{
    final MessagesActivity activity;


    /**
     * One router per callback, made in the constructor and reused by every load.
     */
    private final AddressRouter resolver;

    /**
     * Set under the lock in load and read in onSipAddress, which takes no lock.
     */
    private boolean showProgress;

    LoadCallback(final MessagesActivity messagesActivity)
    {
        activity = messagesActivity;
        resolver = new AddressRouter();
    }

    /**
     * The flag is read later in onSipAddress. A second call before that callback arrives
     * overwrites it.
     */
    public final synchronized void load(final boolean showProgress)
    {
        this.showProgress = showProgress;
        resolver.route(activity.addSipPrefix(activity.address), this);
    }

    @Override
    public final void onOtherAddress(final String otherAddress)
    {
    	AppLog.error("MessagesActivity - unresolved address: " + otherAddress);
    }

    @Override
    public final void onSipAddress(final String sipAddress)
    {
        activity.startLoadingMessages(sipAddress, showProgress);
    }
}
