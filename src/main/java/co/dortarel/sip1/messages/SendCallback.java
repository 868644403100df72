/*
 * Sends new SIP text once the conversation address resolves to a SIP address. The message is
 * stored through the activity first. If the app is not registered, or if sending throws or returns
 * false, the stored message gets status 32 through the repository. The unregistered case also
 * posts a code 4 error for the handler to show.
 */
package co.dortarel.sip1.messages;

import com.jalvatra.util.AppLog;
import android.os.Message;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

final class SendCallback implements AddressCallback
{
    final MessagesActivity activity;

    private final AddressRouter resolver;

    /**
     * Holds the text of the latest send() call. onSipAddress reads it later, so overlapping sends
     * share this one field.
     */
    private String               text;

    SendCallback(final MessagesActivity messagesActivity)
    {
        activity = messagesActivity;
        resolver = new AddressRouter();
    }

    /**
     * The route is keyed by the activity's address, not by the text. The text is only kept for use
     * in onSipAddress.
     */
    public final synchronized void send(final String text)
    {
        this.text = text;
        resolver.route(activity.addSipPrefix(activity.address), this);
    }

    @Override
    public final void onOtherAddress(final String otherAddress)
    {
        // No message is created for a non-SIP address; the text is dropped after logging.
        AppLog.error("MessagesActivity - unresolved address: " + otherAddress);
    }

    @Override
    public final void onSipAddress(final String sipAddress)
    {
        // A null result means nothing was stored, so nothing is sent and no status is set.
        final com.jalvatra.messaging.Message message = activity.createNewMessage(text);
        if (message != null)
        {
            if (VippieApplication.getSipManager().isRegistered())
            {
                AppLog.verbose(String.format(
                                               "Sending message to: %s",
                                               sipAddress));
                boolean sent = false;
                try {
                    // Exceptions here are logged; a send that throws or is refused gives the
                    // stored message status 32, as when not registered.
                    sent = activity.sendMessage(""+text, message.getId());
                    AppLog.verbose(String.format(
                                                   "SIP message sent: %b",
                                                   sent));
                } catch (Exception e) {
                    AppLog.warn("Error while sending message: " + e);
                }
                if (!sent)
                {
                    // setStatus finds the id in the SIP store and then notifies listeners through
                    // updateMessage.
                    VippieApplication.getMessageManager().setStatus(message.getId(), 32);
                }
            }
            else
            {
            	AppLog.warn(String.format(
                                               "Sending message to %s failed: not registered",
                                               sipAddress));
                final String info = activity.getResources().getString(R.string.regstate_default_error);
                // Code 4 makes the handler show this text as a toast on its own thread.
                final Message msg = activity.handler.obtainMessage(4, info);
                activity.handler.sendMessage(msg);
                VippieApplication.getMessageManager().setStatus(message.getId(), 32);
            }
        }
    }
}
